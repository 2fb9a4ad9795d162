/*
 * Saves the devices connected to a unit, given as one relateIds string, for the logged-in user and
 * agency. The chaining setters must run before the public startTask. doTask passes the server's
 * result to the constructor's callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class RelateDevicePresenter extends BasePresenter {

    private long unitId;
    /**
     * Sent as one string exactly as passed in, and null until setRelateIds runs.
     */
    private String relateIds;

    private OnGetDataListener callback;

    public RelateDevicePresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener callback) {
        super(context, loadCallback);
        this.callback = callback;
    }

    public RelateDevicePresenter setUnitId(long unitId) {
        this.unitId = unitId;
        return this;
    }

    public RelateDevicePresenter setRelateIds(String relateIds) {
        this.relateIds = relateIds;
        return this;
    }

    public long startTask() {
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> apiRes = mApiImpl.saveConnectedDevice(getLoginUserId(), getLoginAgencyId(), unitId, relateIds);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), callback);
    }

}
