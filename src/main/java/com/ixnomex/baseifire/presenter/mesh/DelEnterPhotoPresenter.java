/*
 * Removes agency photos named by an id string and reports the outcome to a listener. The agency id
 * comes from the constructor or setAgencyId, and the photo ids come from setPhotosId. Both must be
 * set before delete, because doTask reads the fields when it runs and sends them as they are.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DelEnterPhotoPresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;

    private long mAgencyId;
    /**
     * Sent to the server unchanged, and null if setPhotosId was never called.
     */
    private String mPhotosId;


    public DelEnterPhotoPresenter(Context context, OnLoadDataListener mLoadListener, OnGetDataListener<Long> succb, long agencyId){
        super(context, mLoadListener);

        this.succb = succb;
        this.mAgencyId = agencyId;
    }

    public void setAgencyId(long agencyId){
        this.mAgencyId = agencyId;
    }

    public void setPhotosId(String photosId){
        this.mPhotosId = photosId;
    }

    public void delete(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.removeAgencyPhoto(getLoginUserId(), mAgencyId, mPhotosId);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
    }
}
