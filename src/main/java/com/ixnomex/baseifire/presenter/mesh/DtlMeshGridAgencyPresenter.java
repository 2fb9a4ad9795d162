/*
 * Downloads and saves grid agency records through the detail presenter base. downloadTask fetches
 * one record by id and posts the GridAgency to the download listener. uploadTask flattens a
 * GridAgency into the save call's fields and posts the returned Long to the upload listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshGridAgencyPresenter extends DtlAbsPresenter<GridAgency> {
    public DtlMeshGridAgencyPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<GridAgency> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, mLoadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse response = mApiImpl.getGridAgencyDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId, response.getFlag(), response.getMsg(), (GridAgency)response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, GridAgency data) {
        // The arguments are positional, so their order must match the save call's parameters.
        // Swapping two fields of the same type, such as two ids, would still compile but would
        // send wrong data.
        ApiResponse response = mApiImpl.saveGridAgency(getLoginUserId(), getLoginAgencyId(),
                data.getAgencyId(),
                data.getAgencyName(),
                data.getTradeId(),
                data.getAddress(),
                data.getLng(),
                data.getLat(),
                data.getContact(),
                data.getMobile(),
                data.getBelongAgencyId(),
                data.getAreaId(),
                data.getGridId(),
                data.getGridUserId()
        );
        // The response object is cast to Long for the upload listener. An object of any other type
        // would throw ClassCastException here.
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), mUploadListener);
    }
}
