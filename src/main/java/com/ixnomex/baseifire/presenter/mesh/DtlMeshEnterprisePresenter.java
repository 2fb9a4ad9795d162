/*
 * Loads the detail of one grid agency for the logged-in user and agency. There is no setter, so
 * the target agency id is fixed at construction. Each call to get repeats the same request and
 * delivers the GridAgency to the listener.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlMeshEnterprisePresenter extends BasePresenter {

    private long mAgencyId;
    private OnGetDataListener<GridAgency> succb;

    public DtlMeshEnterprisePresenter(Context context, OnLoadDataListener mLoadListener, long agencyId, OnGetDataListener<GridAgency> succb) {
        super(context, mLoadListener);

        this.mAgencyId = agencyId;
        this.succb = succb;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getMeshAgencyDetail(getLoginUserId(), getLoginAgencyId(), mAgencyId);
        postResult(taskId,response.getFlag(), response.getMsg(), (GridAgency)response.getObj(), succb);
    }
}
