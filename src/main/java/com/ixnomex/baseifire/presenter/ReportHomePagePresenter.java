/*
 * Fetches the home-page DailyReport for the logged-in user and agency, with dateType choosing the
 * period. setDateType changes the period for the next get() call. get() starts the task, and the
 * report goes to the success listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ReportHomePagePresenter extends BasePresenter {

    OnGetDataListener<DailyReport> succb;
    private int dateType;

    public ReportHomePagePresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener<DailyReport> sucCallback, int dateType) {
        super(context, loadCallback);
        succb = sucCallback;
        this.dateType = dateType;
    }

    public void setDateType(int dateType) {
        // Does not start a request. Call get() afterwards to load the new period.
        this.dateType = dateType;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<DailyReport> apiRes = mApiImpl.getReportHomePage(getLoginUserId(), getLoginAgencyId(),dateType);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), succb);
    }

}
