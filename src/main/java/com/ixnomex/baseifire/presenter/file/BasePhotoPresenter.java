/*
 * Photo version of the file-upload presenter. setPhotos and getRemotePhotos forward to the file
 * methods, and both failure responses use the err_upload_photo_exact text in place of the file
 * text. Otherwise they build the same ERROR_UPLOAD_FILE response. preferFileUploader and
 * doTaskByUploadFiles are still left to subclasses.
 */
package com.ixnomex.baseifire.presenter.file;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public abstract class BasePhotoPresenter extends BaseFilePresenter{
    protected BasePhotoPresenter(Context context, OnLoadDataListener callback) {
        super(context, callback);
    }

    public void setPhotos(List<String> photos){
        this.setFiles(photos);
    }

    public List<String> getRemotePhotos() {
        return this.getRemoteFiles();
    }

    @Override
    protected ApiResponse responseFileFail(FileUploadResult fail) {
        ApiResponse     response = new ApiResponse();
        response.setFlag(ApiError.ERROR_UPLOAD_FILE);// 文件上传失败
        response.setMsg(mContext.getString(R.string.err_upload_photo_exact, fail.position)+":"+fail.error);
        response.setObj(fail.describe);
        return response;
    }

    /**
     * Finds the first path with no address from the current localFiles and remoteFiles, so it fits
     * after a failed upload run.
     */
    @Override
    protected ApiResponse responseFileFail() {
        ApiResponse     response = new ApiResponse();
        response.setFlag(ApiError.ERROR_UPLOAD_FILE);// 文件上传失败
        FileUploadResult fail = getFailPosition(this.localFiles, this.remoteFiles);
        response.setMsg(mContext.getString(R.string.err_upload_photo_exact, fail.position)+":"+fail.error);
        response.setObj(fail.describe);
        return response;
    }
}
