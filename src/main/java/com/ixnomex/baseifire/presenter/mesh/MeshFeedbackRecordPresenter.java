/*
 * Fetches the user's feedback record for one inspection task. setTaskId picks the task and get()
 * starts the base task. doTask then queries with the login user and agency and passes the
 * FeedbackRecord to succb via postResult.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.mesh.FeedbackRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 查看我的反馈
 */
public class MeshFeedbackRecordPresenter extends BasePresenter {
    /**
     * Stays 0 until setTaskId is called, so it must be set before get() to query a real task.
     */
    private long mTaskId;

    private OnGetDataListener<FeedbackRecord> succb;

    public void setTaskId(long taskId){
        this.mTaskId=taskId;
    }

    public MeshFeedbackRecordPresenter(Context context, OnLoadDataListener mOnLoadDataListener,OnGetDataListener<FeedbackRecord> succb){
        super(context,mOnLoadDataListener);
        this.succb=succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse ar = mApiImpl.getInspectionFeedback(getLoginUserId(),getLoginAgencyId(),mTaskId);
        postResult(requestId , ar.getFlag() , ar.getMsg() , (FeedbackRecord)ar.getObj() , succb);
    }
}
