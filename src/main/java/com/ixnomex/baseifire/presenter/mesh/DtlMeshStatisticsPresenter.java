/*
 * Fetches the grid report for the logged-in user and agency between two date strings, using the
 * same request as CountMeshingPresenter. The dates come from the constructor and can be replaced
 * through the setters. get starts the task, and doTask sends the dates as held and posts the
 * GridReport to the listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.mix.GridReport;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshStatisticsPresenter extends BasePresenter {

    private String StartDate;
    private String EndDate;

    /**
     * Package-private listener that receives the report cast from the response.
     */
    OnGetDataListener<GridReport> succb;

    public DtlMeshStatisticsPresenter( Context context, OnLoadDataListener mLoadListener,OnGetDataListener<GridReport> succb,String mStartDate,String mEndDate) {
        super(context, mLoadListener);
        StartDate = mStartDate;
        EndDate=mEndDate;
        this.succb=succb;
    }

    public void setStartDate(String StartDate){
        this.StartDate=StartDate;
    }
    public void setEndDate(String EndDate){
        this.EndDate=EndDate;
    }
    public void get(){startTask();}

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getGridReport(getLoginUserId(), getLoginAgencyId(), StartDate,EndDate);

        postResult(taskId, response.getFlag(), response.getMsg(), (GridReport)response.getObj(), succb);
    }

}
