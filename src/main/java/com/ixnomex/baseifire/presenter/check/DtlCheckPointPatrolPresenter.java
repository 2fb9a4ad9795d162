/*
 * Loads the detail of one patrol check point as a CheckPoint from a point ID and a QR code.
 * Neither comes from the constructor. Without setPointId the ID stays 0, and without setQrCode the
 * code stays null. doTask sends both together to getSelfCheckPointDetail and hands the response to
 * postResult with the listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 *     巡查点位的详情
 *
 */

public class DtlCheckPointPatrolPresenter extends BasePresenter {

    private long mPointId;
    private String mQrCode;

    private OnGetDataListener<CheckPoint> succb;

    public DtlCheckPointPatrolPresenter(Context context, OnLoadDataListener loadDataListener,
                                        OnGetDataListener<CheckPoint> suc) {
        super(context, loadDataListener);
        succb = suc;
    }

    public void setPointId(long pointId) {
        this.mPointId = pointId;
    }
    public void setQrCode(String qrCode) {
        this.mQrCode = qrCode;
    }
    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<CheckPoint> response =
                mApiImpl.getSelfCheckPointDetail(getLoginUserId(), getLoginAgencyId(), mPointId, mQrCode);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }

}
