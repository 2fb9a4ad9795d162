/*
 * Voids grid inspection tasks. setTaskIds supplies the ids as a single string and get() starts the
 * base task. doTask sends the ids with the login user and agency and passes the Long result to
 * succb.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 网格巡检作废
 */
public class MeshTaskCancelPresenter extends BasePresenter {

    /**
     * Null until setTaskIds is called. It is sent as given, with no parsing or checks here.
     */
    private String mTaskIds;

    private OnGetDataListener<Long> succb;

    public void setTaskIds(String taskIds){
        this.mTaskIds=taskIds;
    }

    public MeshTaskCancelPresenter(Context context, OnLoadDataListener mOnLoadDataListener,OnGetDataListener<Long> succb){
        super(context,mOnLoadDataListener);
        this.succb=succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        ApiResponse ar = mApiImpl.submitInspectionCancel(getLoginUserId(),getLoginAgencyId(),mTaskIds);
        postResult(requestId , ar.getFlag() , ar.getMsg() , (Long)ar.getObj() , succb);
    }
}
