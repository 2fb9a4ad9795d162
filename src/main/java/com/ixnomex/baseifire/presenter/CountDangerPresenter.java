/*
 * Fetches the hidden danger report for the logged-in user and agency between two dates and posts
 * it to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CountDangerPresenter extends BasePresenter {
    OnGetDataListener<HiddenDangerReport> succb;
    private String StartDate;
    private String EndDate;

    public CountDangerPresenter(Context context, OnLoadDataListener iLoadDataListener, OnGetDataListener<HiddenDangerReport> succb,
                                String startDate,String endDate) {
        super(context, iLoadDataListener);
        this.succb = succb;
        StartDate = startDate;
        EndDate = endDate;
    }

    /**
     * Only stores the dates and flags no parameter change, so a get() called while a request is
     * pending starts nothing, and the new dates apply to the next request.
     */
    public void setTime(String startDate, String endDate){
        this.StartDate = startDate;
        this.EndDate = endDate;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<HiddenDangerReport> res = mApiImpl.getHiddenDangerkReport(getLoginUserId(), getLoginAgencyId(),StartDate,EndDate);
        postResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), succb);
    }

}
