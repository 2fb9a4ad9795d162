/*
 * Fetches self-check counts for a date range as a CheckReport. The range is given in the
 * constructor and replaced through setTime, which overrides the CondPresenter version and stores
 * the dates in this class's own fields. doTask sends the ID of the inherited mCurrentAgency rather
 * than getLoginAgencyId, so the count follows the agency the base presenter currently holds.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取自检的统计数量
 *
 */

public class CountCheckPreenter extends CondPresenter {

    OnGetDataListener<CheckReport> succb;
    private String mStartDate;
    private String mEndDate;

    public CountCheckPreenter(Context context, OnLoadDataListener loadDataListener,
                             OnGetDataListener<CheckReport> suc,
                             String startDate,  String endDate){
        super(context, loadDataListener);
        this.mStartDate = startDate;
        this.mEndDate = endDate;
        succb = suc;
    }

    @Override
    public void setTime(String startDate,  String endDate)
    {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
    }
    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<CheckReport> response = mApiImpl.getCheckReport(getLoginUserId(), mCurrentAgency.getAgencyId(), mStartDate,mEndDate);

        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);

    }

}
