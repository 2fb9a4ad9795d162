/*
 * Sends a scanned QR code to the server for validation and delivers the returned Long to the
 * success callback, with get starting the task.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ValidateQRCodePresenter extends BasePresenter {

    private String mQRCode;
    private OnGetDataListener<Long> succb;

    /**
     * This replaces the code given to the constructor, and the next get sends the new value.
     */
    public void setQRCode(String QRCode) {
        mQRCode = QRCode;
    }

    public ValidateQRCodePresenter(Context context, OnLoadDataListener loadDataListener, String QRCode, OnGetDataListener<Long> successCb) {
        super(context, loadDataListener);
        mQRCode = QRCode;
        succb = successCb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // mQRCode is read when the task runs, so setQRCode has to come before get.
        ApiResponse response = mApiImpl.validateQRCode(getLoginUserId(), getLoginAgencyId(), mQRCode);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long) response.getObj(), succb);
    }
}
