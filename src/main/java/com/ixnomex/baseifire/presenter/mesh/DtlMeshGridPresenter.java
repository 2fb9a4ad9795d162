/*
 * Downloads and saves grid records through the detail presenter base. A grid is fetched by id and
 * handed to the download listener. On save, its agency, parent, area and member lists go out in
 * one call, and the Long from the response goes to the upload listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshGridPresenter extends DtlAbsPresenter<Grid> {
    public DtlMeshGridPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<Grid> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, mLoadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse response = mApiImpl.getGridDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId, response.getFlag(), response.getMsg(), (Grid)response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, Grid data) {
        // The arguments follow the save call's parameter order. The user id and agency id lists
        // are passed exactly as the Grid returns them, with no conversion here.
        ApiResponse response = mApiImpl.saveGrid(getLoginUserId(), getLoginAgencyId(),
                data.getAgencyId(),
                data.getAgencyName(),
                data.getParentId(),
                data.getAreaId(),
                data.getBelongAgencyId(),
                data.getGridUserIds(),
                data.getGridAgencyIds()
        );
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), mUploadListener);
    }
}
