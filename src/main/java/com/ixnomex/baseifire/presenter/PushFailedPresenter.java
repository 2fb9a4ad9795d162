/*
 * Reports a push registration error code for the logged-in user and agency, together with the
 * device IMEI and push channel id. No load listener is given to the base class, so only the
 * success listener gets the result.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class PushFailedPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String imei;
    private String pushChannelId;

    /**
     * The error code is fixed at construction and sent unchanged by each pushInfo() call.
     */
    private int err;

    public PushFailedPresenter(Context context, OnGetDataListener<Long> sucCallback,
                               String imei, String pushChannelId, int err) {
        super(context, null);
        mSucCallback = sucCallback;
        this.imei = imei;
        this.pushChannelId = pushChannelId;
        this.err = err;
    }

    public void pushInfo() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> apiRes = mApiImpl.uploadPushErrorInfo(getLoginUserId(), getLoginAgencyId(), imei,
                pushChannelId, err);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), mSucCallback);
    }
}
