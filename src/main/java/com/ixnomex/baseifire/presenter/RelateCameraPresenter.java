/*
 * Saves a link between an IP-camera unit and a related id for the logged-in user and agency. The
 * setters return this, so they can be chained before startTask, which is made public and returns
 * the base class's task id. The result goes to the constructor's callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class RelateCameraPresenter extends BasePresenter {

    /**
     * Both ids stay 0 until their setters run.
     */
    private long ipcUnitId;
    private long relateId;

    private OnGetDataListener callback;

    public RelateCameraPresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener callback) {
        super(context, loadCallback);
        this.callback = callback;
    }

    public RelateCameraPresenter setIpcUnitId(long ipcUnitId) {
        this.ipcUnitId = ipcUnitId;
        return this;
    }

    public RelateCameraPresenter setRelateId(long relateId) {
        this.relateId = relateId;
        return this;
    }

    public long startTask() {
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> apiRes = mApiImpl.saveUnitIPCamera(getLoginUserId(), getLoginAgencyId(), relateId, ipcUnitId);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), callback);
    }

}
