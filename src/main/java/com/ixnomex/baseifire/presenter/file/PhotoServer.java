/*
 * Sends one file path to uploadImage as a FileBean under "photos", with the logged-in user and
 * agency ids, and returns the API response unchanged. The no-argument constructor passes a null
 * context and listener.
 */
package com.ixnomex.baseifire.presenter.file;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class PhotoServer extends BasePresenter implements FileUploader {

    public PhotoServer() {
        this(null, null);
    }

    protected PhotoServer(Context context, OnLoadDataListener callback) {
        super(context, callback);
    }

    @Override
    public ApiResponse upload(String file){
        ApiResponse response = mApiImpl.uploadImage(getLoginUserId(), getLoginAgencyId(),
                new FileBean(file, "photos"));
        return response;
    }

    /**
     * Left empty because all of this class's work is in upload.
     */
    @Override
    protected void doTask(long taskId) {

    }
}
