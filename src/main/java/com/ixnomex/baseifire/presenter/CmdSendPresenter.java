/*
 * Sends a command with its parameter list to one device: send starts a task whose doTask turns the
 * list into JSON with Gson and posts the returned Long to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.CmdParam;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class CmdSendPresenter extends BasePresenter {

    private long mDeviceId;
    private long mDeviceTypeId;
    private List<CmdParam> mParams;
    private OnGetDataListener<Long> mSuccb;

    public CmdSendPresenter(Context context, OnLoadDataListener iLoadDataListener,
                            OnGetDataListener<Long> succb, long deviceId, long deviceTypeId) {
        super(context, iLoadDataListener);
        mDeviceId = deviceId;
        mDeviceTypeId = deviceTypeId;
        mSuccb = succb;
    }

    public void setParams(List<CmdParam> params) {
        mParams = params;
    }

    public void send() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // mParams is read when the task runs, not when send is called; if setParams was never
        // called, Gson turns the null list into the text null.
        String params = new Gson().toJson(mParams);
        ApiResponse<Long> res = mApiImpl.sendCommand(getLoginUserId(), getLoginAgencyId(), mDeviceId, mDeviceTypeId, params);
        postResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), mSuccb);
    }

}
