/*
 * Downloads and saves grid user records through the detail presenter base. downloadTask fetches a
 * GridUser by id for the download listener. uploadTask sends the user's grid, roles, identity,
 * contact and account fields with its grid agency ids, then posts the returned Long to the upload
 * listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshUserPresenter extends DtlAbsPresenter<GridUser> {
    public DtlMeshUserPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<GridUser> downloadListener, OnGetDataListener<Long> uploadListener) {
        super(context, mLoadListener, downloadListener, uploadListener);
    }

    @Override
    protected void downloadTask(long taskId, long id) {
        ApiResponse response = mApiImpl.getGridUserDetail(getLoginUserId(), getLoginAgencyId(), id);
        postResult(taskId, response.getFlag(), response.getMsg(), (GridUser)response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long taskId, GridUser data) {
        // The fields go in the save call's parameter order. Reordering fields of the same type
        // here changes what the server receives without any compile error.
        ApiResponse response = mApiImpl.saveGridUser(getLoginUserId(), getLoginAgencyId(),
                data.getGridId(),
                data.getRoleIds(),
                data.getUserId(),
                data.getName(),
                data.getMobile(),
                data.getUserAccount(),
                data.getGridAgencyIds()
        );
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), mUploadListener);
    }
}
