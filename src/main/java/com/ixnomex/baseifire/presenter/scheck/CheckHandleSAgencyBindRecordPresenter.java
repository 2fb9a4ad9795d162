/*
 * Submits how a small agency's bind record is handled and reports the Long result to the upload
 * listener. The request is built from a SCheckHandleBindRecord plus the photos file bean. The
 * class extends DtlAbsPresenter, so uploads arrive through uploadTask together with the record to
 * send.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.scheck.SCheckHandleBindRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 处理中心绑定记录
 */

public class CheckHandleSAgencyBindRecordPresenter extends DtlAbsPresenter<SCheckHandleBindRecord> {

    public static final String DELETE = "DEL_ALL";

    public CheckHandleSAgencyBindRecordPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<SCheckHandleBindRecord> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, listener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {

    }

    @Override
    protected void uploadTask(long taskId, SCheckHandleBindRecord info) {
        // info is dereferenced for every field, so it must not be null. Photos are not read from
        // info but from getFileBean("photos"), which is the same key that
        // DtlCheckSAgencyBindRecordPresenter uses.
        ApiResponse<Long> response = mApiImpl.handleSAgencyBindRecord(getLoginUserId(),getLoginAgencyId(),
                info.getManageType(),info.getAgencyName(),info.getTargetAgencyId(),info.getRecordId(),
                info.getAddress(),info.getLng(),info.getLat(),info.getContact(),info.getMobile(),getFileBean("photos"),
                info.getDelUrl(),info.getDescribe());
        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),mUploadListener);
    }
}
