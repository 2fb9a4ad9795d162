/*
 * Loads and saves self-check agency information through the DtlAbsPresenter hooks. downloadTask
 * fetches a SelfCheckAgency by id for the download listener. uploadTask sends the agency's fields,
 * including its QR code, and posts the Long result to the upload listener.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 保存/获取单位信息
 */

public class DtlCheckSAgencyPresenter extends DtlAbsPresenter<SelfCheckAgency> {

    /**
     * This is the read-only form: it passes null as the upload listener, so use it only where
     * nothing is uploaded.
     */
    public DtlCheckSAgencyPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<SelfCheckAgency> downloadListener) {
        super(context, listener, downloadListener, null);
    }

    /**
     * Use this form when the screen also saves, so the Long result of uploadTask has a listener to
     * reach.
     */
    public DtlCheckSAgencyPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<SelfCheckAgency> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, listener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse<SelfCheckAgency> response = mApiImpl.getSelfCheckSAgencyDetail(getLoginUserId(),getLoginAgencyId(),id);
        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, SelfCheckAgency info) {
        // The agency id travels inside info, so this one call serves whichever agency info names.
        // Unlike the bind record save, it sends no photo file bean, and info must not be null.
        ApiResponse<Long> response = mApiImpl.saveSAgency(getLoginUserId(),getLoginAgencyId(),info.getAgencyId(),info.getAgencyName(),
                info.getBelongAgencyId(),info.getGridId(),info.getAddress(),info.getLng(),info.getLat(),info.getContact(),
                info.getMobile(),info.getQrCode());
        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),mUploadListener);
    }

}
