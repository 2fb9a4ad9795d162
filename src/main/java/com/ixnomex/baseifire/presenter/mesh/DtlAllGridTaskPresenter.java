/*
 * Variant of DtlMeshTaskPresenter that loads a task's detail through the mesh task detail request
 * instead of the grid inspect task one. Construction and upload are inherited unchanged. Only the
 * download request differs, and its GridInspectTask result goes to the same download listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlAllGridTaskPresenter extends DtlMeshTaskPresenter {
    public DtlAllGridTaskPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<GridInspectTask> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, mLoadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse response =mApiImpl.getMeshTaskDetail(getLoginUserId(), getLoginAgencyId(), id);

        postResult(taskId, response.getFlag(), response.getMsg(), (GridInspectTask)response.getObj(), mDownloadListener);
    }


}
