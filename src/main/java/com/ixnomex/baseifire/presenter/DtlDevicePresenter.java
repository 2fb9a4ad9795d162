/*
 * Loads a device's details by id and saves an edited device. The save sends its agency, building,
 * type, position, contact, install date, model, certificate and value limits, and the server's
 * Long result goes to the upload listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlDevicePresenter extends DtlAbsPresenter<Device> {

    public DtlDevicePresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<Device> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener, pDownloadListener, pUploadListener);
    }

    @Override
    protected void downloadTask(long pTaskId, long pTaskDetailId) {
        ApiResponse<Device> response = mApiImpl.getDeviceDetail(getLoginUserId(), pTaskDetailId);
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long uploadTaskId, Device pDevice) {
        // The remote photo names gathered by the base class are not part of this save; only the
        // model's fields are sent.
        ApiResponse<Long> response = mApiImpl.saveDevice(getLoginUserId(),
                pDevice.getAgencyId(), pDevice.getBuildingId(),
                pDevice.getUnitTypeId(), pDevice.getDtuId(), pDevice.getFloor(),
                pDevice.getUnitId(), pDevice.getUserCode(), pDevice.getValidateCode(),
                pDevice.getPosition(),
                pDevice.getContact(), pDevice.getMobile(),
                pDevice.getInstallDate(), pDevice.getModelId(), pDevice.getModelName(), pDevice.getCertificateCode(),
                pDevice.getMaxValue(), pDevice.getMinValue());
        postResult(uploadTaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
