/*
 * Checks a scanned QR code string with the server for grid inspection. The code is fixed at
 * construction and get() starts the base task. doTask sends the code with the login user and
 * agency and hands the returned GridTask to succb through postResult.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 网格巡检的二维码验证
 */

public class MeshQRCodeValidatePresenter extends BasePresenter {
    /**
     * Set only in the constructor, so checking a different code needs a new instance.
     */
    private String mQRCode;

    private OnGetDataListener<GridTask> succb;

    public MeshQRCodeValidatePresenter(Context context, OnLoadDataListener mOnLoadDataListener,String QRCode, OnGetDataListener<GridTask> succb) {
        super(context,mOnLoadDataListener);
        this.mQRCode=QRCode;
        this.succb=succb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long reqId) {
        ApiResponse ar = mApiImpl.getGridQRcodeValidate(getLoginUserId() , getLoginAgencyId() , mQRCode);
        postResult(reqId , ar.getFlag() , ar.getMsg() , (GridTask)ar.getObj() , succb);
    }
}
