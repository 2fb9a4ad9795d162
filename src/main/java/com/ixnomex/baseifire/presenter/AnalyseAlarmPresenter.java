/*
 * Loads alarm analysis data for the current agency and date range, choosing one of three endpoints
 * by alarm type. The agency and the dates are inherited fields, and the agency is handed to
 * CondPresenter at construction. start begins the task, and doTask picks the call and then posts
 * either the list result or an error.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class AnalyseAlarmPresenter extends CondPresenter {

    private OnGetDataListener<List<AlarmAnalyse>> mSucCallback;

    /**
     * Fixed at construction. Only WARNING, ALERT and FAULT select an endpoint.
     */
    private int mAlarmType;

    public AnalyseAlarmPresenter(Context context, OnLoadDataListener loadDataListener, int type,
                                 OnGetDataListener<List<AlarmAnalyse>> succb, Agency agency) {
        super(context, loadDataListener, agency);
        this.mSucCallback = succb;
        mAlarmType = type;
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = null;
        switch (mAlarmType) {
            case Constant.AlarmType.WARNING: {
                // Uses the agency held in mCurrentAgency, not the login agency, together with the
                // inherited start and end dates.
                response = mApiImpl.getWarningAnalyse(getLoginUserId(), mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
            }
            break;
            case Constant.AlarmType.ALERT: {
                response = mApiImpl.getAlertAnalyse(getLoginUserId(), mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
            }
            break;
            case Constant.AlarmType.FAULT: {
                response = mApiImpl.getFaultAnalyse(getLoginUserId(), mCurrentAgency.getAgencyId(), mStartDate, mEndDate);
            }
            break;
        }

        // A type that matches no case leaves response null. The else branch then posts flag -100
        // with the err_alarm_type_nofound string id and no listener.
        if (response != null) {
            postResult(taskId, response.getFlag(), response.getMsg(), (List<AlarmAnalyse>)response.getObj(), mSucCallback);
        } else {
            postResult(taskId, -100, R.string.err_alarm_type_nofound, null, null);
        }
    }
}
