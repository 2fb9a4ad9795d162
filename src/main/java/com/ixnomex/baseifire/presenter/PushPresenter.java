/*
 * Uploads the device's push registration (IMEI and the app, user, channel and request ids) for the
 * logged-in user and agency. The upload is tagged as Android and carries the chosen SDK type. The
 * ids are fixed at construction, and setSdkType must come before pushInfo() to take effect.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class PushPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String imei;
    private String pushAppId;
    private String pushUserId;
    private String pushChannelId;
    private String pushRequestId;

    /**
     * Stays 0 unless setSdkType is called.
     */
    private int sdkType;

    public PushPresenter(Context context, OnGetDataListener<Long> sucCallback,
                         String imei, String pushAppId, String pushUserId, String pushChannelId, String pushRequestId) {
        super(context, null);
        mSucCallback = sucCallback;
        this.imei = imei;
        this.pushAppId = pushAppId;
        this.pushUserId = pushUserId;
        this.pushChannelId = pushChannelId;
        this.pushRequestId = pushRequestId;
    }

    public void setSdkType(int type){
        sdkType = type;
    }

    public void pushInfo() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The OS is always Constant.APP_OS_ANDROID. The result reaches only the success listener
        // because the base class got no load listener.
        ApiResponse<Long> apiRes = mApiImpl.uploadPushInfo(getLoginUserId(), getLoginAgencyId(), imei, pushAppId,
                pushUserId, pushChannelId, pushRequestId, Constant.APP_OS_ANDROID, sdkType);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), mSucCallback);
    }
}
