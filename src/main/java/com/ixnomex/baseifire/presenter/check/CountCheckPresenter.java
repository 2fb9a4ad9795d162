/*
 * Fetches a CheckReport of self-check counts for a start and end date. The dates come from the
 * constructor and can be replaced with setTime. get calls startTask, and doTask reads the dates
 * when it runs. The agency sent is the ID of the inherited mCurrentAgency, not the login agency.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 *   自检隐患（我发现）   数量统计
 *
 */
public class CountCheckPresenter extends CondPresenter {

    OnGetDataListener<CheckReport> succb;
    private String mStartDate;
    private String mEndDate;

    public CountCheckPresenter(Context context, OnLoadDataListener loadDataListener,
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
