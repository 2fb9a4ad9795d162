/*
 * Reads a device's threshold settings for a unit id and passes the raw response to the callback
 * set by setCallback. Call setUnitId and setCallback before startTask, which is made public here
 * and returns the base class's task id.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ReadThresholdPresenter extends BasePresenter {

    private OnGetDataListener callback;
    /**
     * Stays 0 until setUnitId is called.
     */
    private long unitId;

    public ReadThresholdPresenter(Context context, OnLoadDataListener loadCallback) {
        super(context, loadCallback);
    }

    public void setUnitId(long id){
        this.unitId = id;
    }

    public void setCallback(OnGetDataListener callback) {
        this.callback = callback;
    }

    public long startTask() {
        return super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse apiRes = mApiImpl.readDeviceTtreshold(getLoginUserId(), getLoginAgencyId(), unitId);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), callback);
    }

}
