/*
 * Saves a monitor's agency, name, mobile and video id and posts the Long result to the upload
 * listener. Downloading does nothing for this type.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMonitorPresenter extends DtlAbsPresenter<Monitor> {

    public DtlMonitorPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<Monitor> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener, pDownloadListener, pUploadListener);
    }

    @Override
    protected void downloadTask(long pTaskId, long pTaskDetailId) {}

    @Override
    protected void uploadTask(long pTaskId, Monitor pMonitor) {
        // Only these six model values and the user id are sent, and remote photo names from the
        // base upload step are not included.
        ApiResponse<Long> response = mApiImpl.saveMonitor(getLoginUserId(), pMonitor.getAgencyId(), pMonitor.getAgencyName(),
                pMonitor.getMonitorId(), pMonitor.getMonitorName(), pMonitor.getMobile(),
                pMonitor.getVideoId());

        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
