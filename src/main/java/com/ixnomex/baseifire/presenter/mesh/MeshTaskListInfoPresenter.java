/*
 * Fetches task counts for grid inspection as a GridTask. The search id, search type and grid task
 * type are given at construction and can be changed by setters; the date range stays null until
 * setTime. get() starts the base task, and doTask sends all of these with the login user and
 * agency, posting the GridTask to succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 网格巡检的任务数量（如执行中多少个）
 */

public class MeshTaskListInfoPresenter extends BasePresenter {

    private int mSearchType;
    private long mSearchId;
    private String mStartDate;
    private String mEndDate;
    /**
     * The initializer value 1 is always overwritten by the constructor argument.
     */
    private int mSearchGridTaskType=1;

    private OnGetDataListener<GridTask> succb;

    public MeshTaskListInfoPresenter(Context context, OnLoadDataListener mOnLoadDataListener,int searchType,long searchId,int searchGridTaskType,OnGetDataListener<GridTask> succb){
        super(context,mOnLoadDataListener);
        this.mSearchType=searchType;
        this.mSearchId=searchId;
        this.mSearchGridTaskType=searchGridTaskType;
        this.succb=succb;
    }

    public void setSearchId(long searchId) {
        this.mSearchId=searchId;
    }
    public void setSearchType(int searchType){
        this.mSearchType=searchType;
    }
    public void setSearchGridTaskType(int searchGridTaskType){
        this.mSearchGridTaskType=searchGridTaskType;
    }
    /**
     * Until this is called, both dates are sent as null.
     */
    public void setTime(String startTime,String endTime){
        this.mStartDate=startTime;
        this.mEndDate=endTime;
    }


    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long reqId) {
        // Arguments go in this order: id, search type, grid task type, then the start and end
        // dates.
        ApiResponse ar = mApiImpl.getMeshTaskInfo(getLoginUserId() , getLoginAgencyId() ,mSearchId ,mSearchType,mSearchGridTaskType,mStartDate,mEndDate);
        postResult(reqId , ar.getFlag() , ar.getMsg() , (GridTask)ar.getObj() , succb);
    }
}
