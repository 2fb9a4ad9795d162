/*
 * Loads and saves bind records for self-check agencies through the download and upload hooks of
 * DtlAbsPresenter. downloadTask fetches a record's detail by id and posts it to the download
 * listener. uploadTask sends the fields of an AgencyBindRecord plus the photos file bean and posts
 * the Long result to the upload listener.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 保存/获取单位绑定记录
 */

public class DtlCheckSAgencyBindRecordPresenter extends DtlAbsPresenter<AgencyBindRecord> {

    public DtlCheckSAgencyBindRecordPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<AgencyBindRecord> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, listener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse<AgencyBindRecord> response = mApiImpl.getSelfCheckSAgencyBindRecordDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, AgencyBindRecord info) {
        // info must not be null, because every field is read from it. Unlike the detail read, this
        // call sends no record id. The photos come from getFileBean("photos"), the same key the
        // handle presenter uses.
        ApiResponse<Long> response = mApiImpl.saveSAgencyBindRecord(getLoginUserId(),getLoginAgencyId(),
                info.getGridId(),info.getAgencyName(),info.getApplicant(),info.getMobile(),
                info.getAddress(),info.getLng(),info.getLat(),info.getDescribe(),getFileBean("photos"));
        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),mUploadListener);
    }

}
