/*
 * Validates a scanned QR code for the supervision check in a single request and hands the
 * resulting check table to the listener given in the constructor. The code is held in a field, so
 * setQrCode can replace it before another get. get only calls startTask, and doTask sends whatever
 * code is stored when it runs.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

//扫一扫 监督检查 分辨 是 发过来 的 还是   现场来 的
public class SCheckQrCodePresenter extends BasePresenter {

    private String mQrCode;
    private OnGetDataListener<SCheckTable> succb;

    public SCheckQrCodePresenter(Context context, OnLoadDataListener loadDataListener, String qrCode, OnGetDataListener<SCheckTable> succb) {
        super(context, loadDataListener);
        mQrCode = qrCode;
        this.succb = succb;
    }

    public void setQrCode(String qrCode) {
        mQrCode = qrCode;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long tid) {
        // The raw response object is cast to SCheckTable and passed, with the flag and message, to
        // postResult together with succb.
        ApiResponse resp = mApiImpl.getSelfCheckSAgencyQRcodeValidate(getLoginUserId(), getLoginAgencyId(), mQrCode);

        postResult(tid, resp.getFlag(), resp.getMsg(), (SCheckTable) resp.getObj(), succb);
    }
}
