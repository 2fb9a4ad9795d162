/*
 * Binds a QR code string to a target self-check agency on the server and reports the Long result
 * to the success callback. The agency id and the code come from the constructor, and either can be
 * replaced by its setter. doTask reads both when it runs, so set them before calling get().
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 保存码、单位绑定
 */

public class CheckSaveQRCodePresenter extends BasePresenter {

    private long mTargetAgencyId;
    private String mQRCode;

    private OnGetDataListener<Long> succb;

    public CheckSaveQRCodePresenter(Context context, OnLoadDataListener listener, long targetId, String qrCode, OnGetDataListener<Long> succb) {
        super(context, listener);
        this.mTargetAgencyId = targetId;
        this.mQRCode = qrCode;
        this.succb = succb;
    }

    public void setTargetAgencyId(long mTargetAgencyId) {
        this.mTargetAgencyId = mTargetAgencyId;
    }

    public void setQRCode(String QRCode) {
        this.mQRCode = QRCode;
    }

    public void get() {
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The code string is sent exactly as given, with no empty or null check here.
        ApiResponse<Long> response = mApiImpl.saveQRCode4SAgency(getLoginUserId(), getLoginAgencyId(),
                mTargetAgencyId, mQRCode);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
