/*
 * Fetches one page of alarms for the current agency, picking one of three API calls by alarm type
 * and passing the date type, page and search key. Alarm type and date type come from the
 * constructor; setDateType stores the new value and then calls onParamChanged. Any alarm type
 * without a matching case leaves the response null, and an error result is posted instead.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 警情列表Presenter
 */
public class ListAlarmPresenter extends ListAbsPresenter<Alarm> {

    private int mAlarmType;
    private int mDateType;

    public ListAlarmPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Alarm> listDataListener, int alarmType, int dateType) {
        super(context, loadListener, listDataListener);
        mAlarmType = alarmType;
        mDateType = dateType;
    }

    public void setDateType(int mDateType) {
        this.mDateType = mDateType;
        this.onParamChanged();
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // Starts null so that an alarm type outside the switch reaches the error branch below;
        // e.g. type 4 matches no case and posts code -100.
        ApiResponse response = null;
        // Alarm type: 1 alert, 2 warning, 3 fault
        switch (mAlarmType){
            case 1:{
                response = mApiImpl.getAlertItems(
                        getLoginUserId(), mCurrentAgency.getAgencyId(), mAlarmType, mDateType, 1,
                        mCurrentPage+1, mPageSize, mSearchKey);
            }break;

            case 2:{
                response = mApiImpl.getWarningItems(
                        getLoginUserId(), mCurrentAgency.getAgencyId(), mAlarmType, mDateType, 1,
                        mCurrentPage+1, mPageSize, mSearchKey);
            }break;

            case 3:{
                response = mApiImpl.getFaultItems(
                        getLoginUserId(), mCurrentAgency.getAgencyId(), mAlarmType, mDateType, 1,
                        mCurrentPage+1, mPageSize, mSearchKey);
            }break;
        }

        if(response != null){
            if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
                checkListPage(response);
        }else{
            // No list and no listener go with this error, only code -100 and a string resource id.
            postListResult(requestId, -100, R.string.err_alarm_type_nofound, null, loadType, null);
        }
    }
}
