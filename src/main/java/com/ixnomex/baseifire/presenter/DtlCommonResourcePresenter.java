/*
 * Loads and saves a common resource point. The download reuses the device detail call and passes a
 * Gson type token for ApiResponse<CommonResource>. The save sends the point's fields, its photo
 * files and a list of photo ids to delete.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.lang.reflect.Type;

public class DtlCommonResourcePresenter extends DtlAbsPresenter<CommonResource> {
    /**
     * Photo ids separated by a comma and a space, sent with the save.
     */
    private String mDelIds;

    public DtlCommonResourcePresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<CommonResource> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener, pDownloadListener, pUploadListener);
    }

    public void setDelIds(String ids) {
        mDelIds = ids;
    }

    public void addDelIds(long photoId) {
        // The first id starts the string and later ones are appended after ", ", so adding 5 and
        // then 9 gives "5, 9".
        if(TextUtils.isEmpty(mDelIds)) {
            mDelIds = "" + photoId;
        } else {
            mDelIds = mDelIds + ", " + photoId;
        }
    }

    @Override
    protected void downloadTask(long pTaskId, long pTaskDetailId) {
        Type type = new TypeToken<ApiResponse<CommonResource>>(){}.getType();
        ApiResponse<CommonResource> response = mApiImpl.getDeviceDetail(getLoginUserId(), pTaskDetailId, type);
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mDownloadListener);
    }

    @Override
    protected void uploadTask(long pTaskId, CommonResource pCommonResource) {
        // Photos are sent as the file data from getFileBean("photos"), not as the remote names
        // gathered by uploadPhotos.
        ApiResponse<Long> response = mApiImpl.saveAgencyPoi(getLoginUserId(), getLoginAgencyId(),
                pCommonResource.getAgencyPoiId(), pCommonResource.getUnitId(), pCommonResource.getAgencyId(),
                pCommonResource.getUnitTypeId(), pCommonResource.getUserCode(), pCommonResource.getNetworkType(),
                pCommonResource.getPosition(), pCommonResource.getAddress(), pCommonResource.getLat(),
                pCommonResource.getLng(), pCommonResource.getContact(), pCommonResource.getMobile(),
                getFileBean("photos"), mDelIds, pCommonResource.getCertificateCode());
        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), mUploadListener);
    }
}
