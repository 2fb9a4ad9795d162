/*
 * Looks up a device by its QR user code for the logged-in user and agency in a background task and
 * passes the Device, flag and message to the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DeviceProduceInfoPresenter extends BasePresenter {
    private String userCode;
    private OnGetDataListener<Device> succb;

    public DeviceProduceInfoPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, String userCode, OnGetDataListener<Device> pOnGetDataListener) {
        super(pContext, pOnLoadDataListener);
        this.userCode = userCode;
        succb = pOnGetDataListener;
    }

    /**
     * The user code is fixed at construction, so each call repeats the same lookup.
     */
    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long pTaskId) {
        ApiResponse<Device> response = mApiImpl.getDeviceInfoByQrCode(getLoginUserId(), getLoginAgencyId(), userCode);

        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
