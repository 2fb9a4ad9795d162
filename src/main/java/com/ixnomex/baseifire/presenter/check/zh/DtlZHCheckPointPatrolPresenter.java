/*
 * Fetches one check point's detail as a CheckPoint for the success callback, looked up by point id
 * and QR code. The constructor sets neither value, so callers fill in one or both before calling
 * get.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlZHCheckPointPatrolPresenter extends BasePresenter {

    /**
     * mPointId defaults to 0 and mQrCode to null until their setters run. Both are sent on every
     * request, whichever one the caller filled in.
     */
    private long mPointId;
    private String mQrCode;
    private OnGetDataListener<CheckPoint> succb;

    public DtlZHCheckPointPatrolPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<CheckPoint> successCb) {
        super(context, loadDataListener);
        succb = successCb;
    }

    public void setPointId(long pointId) {
        mPointId = pointId;
    }

    public void setQrCode(String qrCode) {
        mQrCode = qrCode;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The fields are read when the task runs, so set them before calling get.
        ApiResponse response = mApiImpl.getSelfCheckKAgencyPointDetail(getLoginUserId(), getLoginAgencyId(), mPointId, mQrCode);
        postResult(taskId, response.getFlag(), response.getMsg(), (CheckPoint) response.getObj(), succb);
    }

}
