/*
 * Loads a grid inspection task's detail by id through the detail presenter base and posts the
 * GridInspectTask to the download listener. Subclasses such as DtlAllGridTaskPresenter override
 * downloadTask to use a different request while keeping the same listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshTaskPresenter extends DtlAbsPresenter<GridInspectTask> {
    public DtlMeshTaskPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<GridInspectTask> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, mLoadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse response =mApiImpl.getGridInspectTaskDetail(getLoginUserId(), getLoginAgencyId(), id);

        postResult(taskId, response.getFlag(), response.getMsg(), (GridInspectTask)response.getObj(), mDownloadListener);

    }

    @Override
    protected void uploadTask(long taskId, GridInspectTask data) {

    }
}
