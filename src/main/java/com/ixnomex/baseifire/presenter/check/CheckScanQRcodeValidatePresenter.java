/*
 * Validates a scanned QR code for entering a check point and returns a ScanResult. The code is not
 * a constructor argument, so setQRcode must be called before get; otherwise doTask sends a null
 * code. The response's flag, message and object are handed to postResult with the success
 * listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.ScanResult;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 *    扫码验证进入点位
 */

public class CheckScanQRcodeValidatePresenter extends BasePresenter {
    private String mQRcode;//二维码
    private OnGetDataListener<ScanResult> succb;

    public CheckScanQRcodeValidatePresenter(Context context,
                                            OnLoadDataListener loadDataListener,
                                            OnGetDataListener<ScanResult> suc){
        super(context, loadDataListener);
        succb = suc;
    }

    public void setQRcode(String mQRcode) {
        this.mQRcode = mQRcode;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<ScanResult> response =
                mApiImpl.getSelfCheckSCQRcodeValidate(getLoginUserId(), getLoginAgencyId(), mQRcode);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }

}
