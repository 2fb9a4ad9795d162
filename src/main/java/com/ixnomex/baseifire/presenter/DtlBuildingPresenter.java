/*
 * Saves a building's details through the shared API, including its agency, floor range, address
 * parts and coordinates, and reports the Long result to the upload listener. Downloading does
 * nothing here. Photos pass through the base upload step but are not sent with the building.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlBuildingPresenter extends DtlAbsPresenter<Building> {

    public DtlBuildingPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<Building> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener, pDownloadListener, pUploadListener);
    }

    @Override
    protected void downloadTask(long pTaskId, long pTaskDetailId) {}

    @Override
    protected void uploadTask(long pTaskId, Building pBuilding) {
        // Top and bottom floor are passed as the model holds them, and no range check happens
        // here.
        ApiResponse<Long> response = mApiImpl.saveBuilding(getLoginUserId(), pBuilding.getAgencyId(), pBuilding.getAgencyName(),
                pBuilding.getBuildingId(), pBuilding.getBuildingName(), pBuilding.getTopFloor(),
                pBuilding.getBottomFloor(), pBuilding.getAddress(), pBuilding.getProvince(),
                pBuilding.getCity(), pBuilding.getDistrict(), pBuilding.getLng(),
                pBuilding.getLat());

        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
