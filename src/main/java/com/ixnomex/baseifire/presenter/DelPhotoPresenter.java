/*
 * Deletes one photo from a device for the logged-in user as a background task and passes the
 * server's flag, message and Long result to the constructor's listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DelPhotoPresenter extends BasePresenter {
    private long deviceId;
    private long photoId;
    private OnGetDataListener<Long> succb;

    public DelPhotoPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<Long> pOnGetDataListener, long deviceId) {
        super(pContext, pOnLoadDataListener);
        succb = pOnGetDataListener;
        this.deviceId = deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    /**
     * The task uses whatever device and photo ids are set when it runs, and photoId stays zero
     * until setPhotoId is called.
     */
    public void delete() {
        startTask();
    }

    @Override
    protected void doTask(long pTaskId) {
        ApiResponse<Long> response = mApiImpl.delPhotos4Device(getLoginUserId(), deviceId, photoId);

        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
