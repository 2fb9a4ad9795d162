/*
 * Sends one request that activates the device connection for a unit, for the logged-in user and
 * agency. Callers set the unit and the listener, then call send. doTask reads both fields when it
 * runs and posts the returned Long to the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ActiveConnectDevPresenter extends BasePresenter {

    private OnGetDataListener getDataListener;
    /**
     * Stays 0 until setUnitId is called, and is sent that way.
     */
    private long unitId;

    public ActiveConnectDevPresenter(Context context, OnLoadDataListener loadDataListener) {
        super(context, loadDataListener);
    }

    public void setUnitId(long unitId){
        this.unitId = unitId;
    }

    public void setGetDataListener(OnGetDataListener dataListener){
        this.getDataListener = dataListener;
    }

    /**
     * Returns the long from startTask to the caller unchanged.
     */
    public long send(){
        return startTask();
    }


    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.activeConnectedDevice(getLoginUserId(), getLoginAgencyId(), unitId);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), getDataListener);
    }
}
