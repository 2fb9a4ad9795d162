/*
 * Sends the chosen notification type for this device and push channel to the server for the
 * logged-in user and agency. Each setRemoteNotifyType call stores the type, calls onParamChanged
 * and then starts a new task.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class PushNotifyTypePresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String imei;
    private String pushChannelId;
    private int notifyType;

    public PushNotifyTypePresenter(Context context, OnGetDataListener<Long> sucCallback,
                               String imei, String pushChannelId) {
        super(context, null);
        mSucCallback = sucCallback;
        this.imei = imei;
        this.pushChannelId = pushChannelId;
    }

    public void setRemoteNotifyType(final int type){
        this.notifyType = type;
        // Runs before startTask, so whatever it changes in the base state happens ahead of the new
        // request.
        onParamChanged();
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> apiRes = mApiImpl.setNotifyType(getLoginUserId(), getLoginAgencyId(), imei, pushChannelId, notifyType);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), mSucCallback);
    }
}
