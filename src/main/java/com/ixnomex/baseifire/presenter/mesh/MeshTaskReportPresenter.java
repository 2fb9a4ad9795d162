/*
 * Reports grid inspection tasks upward. setTaskIds and setDesc supply the payload and get() starts
 * the base task. doTask sends both with the login user and agency and posts the Long result to
 * succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 网格巡检任务上报
 */
public class MeshTaskReportPresenter extends BasePresenter {

    /**
     * Both fields stay null until their setters run, and they are sent as they stand.
     */
    private String mTaskIds;
    private String mDesc;

    private OnGetDataListener<Long> succb;

    public void setTaskIds(String taskIds){
        this.mTaskIds=taskIds;
    }

    public void setDesc(String desc){
        this.mDesc=desc;
    }


    public MeshTaskReportPresenter(Context context, OnLoadDataListener mOnLoadDataListener,OnGetDataListener<Long> succb) {
        super(context, mOnLoadDataListener);
        this.succb=succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse ar = mApiImpl.submitInspectionReport(getLoginUserId() , getLoginAgencyId() , mTaskIds ,mDesc);
        postResult(requestId , ar.getFlag() , ar.getMsg() , (Long)ar.getObj() , succb);
    }
}
