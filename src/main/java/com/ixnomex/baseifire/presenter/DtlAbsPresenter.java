/*
 * Generic detail presenter that either downloads one model by id or uploads an edited model, with
 * mTaskType recording which kind of work is pending. download and upload set that kind and start a
 * base-class task, and doTask dispatches to the subclass's downloadTask or uploadTask and then
 * resets it. Before an upload, uploadPhotos turns each local photo path into a remote name through
 * the PhotoUploader and keeps a local-to-remote map that is reused on the next upload. A photo
 * that fails stops the upload, and an error naming its position is posted.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DtlAbsPresenter<T> extends CondPresenter{

    private static final int TASK_NONE = 0;
    private static final int TASK_DOWNLOAD = 1;
    private static final int TASK_UPLOAD = 2;

    protected long mDetailId;
    protected T mModel;
    protected List<String> localPhotos;
    /**
     * Maps each local path to its remote name in the order of localPhotos. It is kept between
     * uploads and serves as a cache of earlier results.
     */
    protected Map<String, String> remotePhotos = new LinkedHashMap<>();
    protected OnGetDataListener<T> mDownloadListener;
    protected OnGetDataListener<Long> mUploadListener;

    protected PhotoUploader mPhotoUploader;
    protected int failIndex;
    protected boolean shouldRestPhotos;
    /**
     * Holds TASK_NONE while idle. download only starts from that state, and doTask sets it back
     * when the work ends.
     */
    private int mTaskType;

    public DtlAbsPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener,
                           OnGetDataListener<T> pDownloadListener, OnGetDataListener<Long> pUploadListener) {
        super(pContext, pOnLoadDataListener);
        mDownloadListener = pDownloadListener;
        mUploadListener = pUploadListener;
        setPhotoUploader(new DefPhotoServer());
    }

    /**
     * Default uploader that sends the file under the "photos" name through the shared API. It
     * returns the server's string, or null when the response is not a success.
     */
    public static class DefPhotoServer implements PhotoUploader {
        @Override
        public String uploadPhoto(String pLocalPath) {
            FileBean photoFile = new FileBean(pLocalPath, "photos");
            ApiResponse<String> response = mApiImpl.uploadImage(getLoginUserId(), getLoginAgencyId(), photoFile);
            String remotePhoto = null;
            if(response.isSuccess()) {
                remotePhoto = response.getObj();
            }
            return remotePhoto;
        }
    }

    public interface PhotoUploader {
        String uploadPhoto(String pLocalPath);
    }

    public void setDownloadListener(OnGetDataListener<T> pDownloadListener) {
        mDownloadListener = pDownloadListener;
    }

    public void setUploadListener(OnGetDataListener<Long> pUploadListener) {
        mUploadListener = pUploadListener;
    }

    public void setPhotoUploader(PhotoUploader pPhotoUploader) {
        mPhotoUploader = pPhotoUploader;
    }

    public void setPhotos(List<String> pPhotos) {
        localPhotos = pPhotos;
    }

    /**
     * Returns a fresh list of remote names in the order the local photos were given.
     */
    public List<String> getRemotePhotos() {
        return new ArrayList<String>(remotePhotos.values());
    }

    public T getUploadData() {
        return mModel;
    }

    public void setPhotoReset(boolean pShouldRestPhotos) {
        shouldRestPhotos = pShouldRestPhotos;
    }

    public boolean download() {
        // Ids of zero or below count as unset, so the method logs and returns false without
        // starting a task.
        boolean isValid = mDetailId > 0;
        if(isValid) {
            download(mDetailId);
        } else {
            LogUtil.loge("DtlAbsPresenter downlaod failed, because detail id is invalid");
        }

        return isValid;
    }

    public void download(long pDetailId) {
        // A request made while any task kind is set is dropped, and the earlier id stays in place.
        if(mTaskType == TASK_NONE) {
            mTaskType = TASK_DOWNLOAD;
            mDetailId = pDetailId;
            startTask();
        }
    }

    public boolean upload(T pModel) {
        // An upload takes priority: a pending download is cancelled instead of the upload being
        // refused.
        if(mTaskType == TASK_DOWNLOAD) {
            cancel();
        }
        mTaskType = TASK_UPLOAD;
        mModel = pModel;
        long taskId = startTask();

        // A task id of -1 is treated as not started, so the caller gets false.
        return taskId != -1;
    }

    @Override
    protected void doTask(long pTaskId) {

        if(mTaskType == TASK_DOWNLOAD) {
            downloadTask(pTaskId, mDetailId);
        } else if(mTaskType == TASK_UPLOAD) {
            if (uploadPhotos()) {
                uploadTask(pTaskId, mModel);
            } else {
                // Flag -100 marks a photo failure. The model is not sent, and the message carries
                // failIndex.
                postResult(pTaskId, -100, mContext.getString(R.string.err_upload_photo_exact, failIndex),
                        null, mUploadListener);
            }
        }

        mTaskType = TASK_NONE;
    }

    public boolean uploadPhotos() {
        Map<String, String> lastRemotePhtos = new LinkedHashMap<>();
        lastRemotePhtos.putAll(remotePhotos);
        remotePhotos.clear();
        LogUtil.logd("lastRemotePhotos count="+lastRemotePhtos.size());
        // With no photos or no uploader, success is reported and remotePhotos is left empty.
        if(localPhotos == null || localPhotos.isEmpty() || mPhotoUploader == null) {
            return true;
        }

        for(String localPhoto : localPhotos) {
            // Paths that already start with "http" are treated as remote and kept as they are.
            if(localPhoto.startsWith("http")) {
                remotePhotos.put(localPhoto, localPhoto);
            } else if(lastRemotePhtos.containsKey(localPhoto)) {
                remotePhotos.put(localPhoto, lastRemotePhtos.get(localPhoto));
            } else {
                String remotePhoto = mPhotoUploader.uploadPhoto(localPhoto);
                if(!TextUtils.isEmpty(remotePhoto)) {
                    LogUtil.logd("remotePhoto="+remotePhoto);
                    remotePhotos.put(localPhoto, remotePhoto);
                } else {
                    // indexOf returns the first match, so this is the one-based position of the
                    // first occurrence of that path.
                    failIndex = localPhotos.indexOf(localPhoto) + 1;
                    LogUtil.loge("remotePhoto upload fail="+localPhoto);
                    return false;
                }
            }
        }
        LogUtil.logd("thisRemotePhotos count="+remotePhotos.size());

        return remotePhotos.size() >= localPhotos.size();
    }

    protected abstract void downloadTask(long pTaskId, long pTaskDetailId);

    protected abstract void uploadTask(long pTaskId, T model);
}
