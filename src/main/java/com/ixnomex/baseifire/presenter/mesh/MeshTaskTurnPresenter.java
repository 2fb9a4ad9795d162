/*
 * Transfers grid inspection tasks to another receiver. Task ids, receiver id and description are
 * set through setters, and get() starts the base task. doTask sends them with the login user and
 * agency and posts the Long result to succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 网格巡检任务转单
 */
public class MeshTaskTurnPresenter extends BasePresenter {
    private String mTaskIds;
    /**
     * Stays 0 until setSearchId is called, so skipping that setter sends receiver 0.
     */
    private long mSearchId; //接收者ID
    private String mDesc;

    private OnGetDataListener<Long> succb;

    public void setTaskIds(String taskIds){
        this.mTaskIds=taskIds;
    }

    public void setSearchId(long searchId){
        this.mSearchId=searchId;
    }

    public void setDesc(String desc){
        this.mDesc=desc;
    }

    public MeshTaskTurnPresenter(Context context, OnLoadDataListener mOnLoadDataListener, OnGetDataListener<Long> succb) {
        super(context,mOnLoadDataListener);
        this.succb=succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        // Sends the task ids, then the receiver, then the description.
        ApiResponse ar = mApiImpl.submitInspectionTransfer(getLoginUserId() , getLoginAgencyId() , mTaskIds ,mSearchId,mDesc );
        postResult(requestId , ar.getFlag() , ar.getMsg() , (Long)ar.getObj() , succb);
    }
}
