/*
 * Loads the inspection summary for one grid as a Grid object. The search type, grid id and date
 * range can be changed through setters before get(). doTask sends them with the login user and
 * agency plus a trailing null argument, then posts the Grid result to succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取网格巡检任务信息，查询类型见 TASK、GRID、ALL_GRID
 */

public class MeshTaskInfoPresenter extends BasePresenter {
    /**
     * Values for mSearchType, where TASK (1) is the default.
     */
    public static final int TASK=1;
    public static final int GRID=2;
    public static final int ALL_GRID=3;

    private String mStartDate;
    private String mEndDate;
    /**
     * Defaults to the login user's grid until setGridId overrides it.
     */
    private long mGridId=getLoginGridId();
    private int mSearchType=TASK;

    OnGetDataListener<Grid> succb;

    public MeshTaskInfoPresenter(Context context, OnLoadDataListener mOnLoadDataListener,String startTime,String endTime,OnGetDataListener<Grid>succb )
    {
        super(context,mOnLoadDataListener);
        this.mStartDate=startTime;
        this.mEndDate=endTime;
        this.succb=succb;
    }

    /**
     * Only stores the dates; nothing reloads until get() is called again.
     */
    public  void setTime(String startTime,String endTime ){
        this.mStartDate=startTime;
        this.mEndDate=endTime;
    }

    public void setGridId(long gridId){
        this.mGridId=gridId;
    }

    public void setSearchType(int searchtype){
        this.mSearchType=searchtype;
    }
    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse ar = mApiImpl.getGridTaskInfo(getLoginUserId(), getLoginAgencyId(), mGridId,
                mSearchType, mStartDate, mEndDate,null);
        postResult(requestId , ar.getFlag() , ar.getMsg() , (Grid)ar.getObj() , succb);
    }

}
