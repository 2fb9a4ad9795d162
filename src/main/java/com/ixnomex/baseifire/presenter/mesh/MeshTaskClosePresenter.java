/*
 * Confirms the closing of grid inspection tasks with photos. Task ids and description come from
 * setters, and the enforcement counts and notes come from setFeedbackInfo; until these are called,
 * the fields stay null or 0. get() starts the base task, and doTask leaves the work to
 * BasePhotoPresenter. After a successful upload, doTaskByUploadFiles sends everything plus the
 * uploaded photos as JSON; otherwise it reports the failure from responseFileFail. Results reach
 * succb via postResult.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.file.BasePhotoPresenter;
import com.ixnomex.baseifire.presenter.file.FileUploader;
import com.ixnomex.baseifire.presenter.file.PhotoServer;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.JsonUtil;

/**
 * 网格巡检结案确认
 */

public class MeshTaskClosePresenter extends BasePhotoPresenter {

    private String mTaskIds;
    private int mWarning;
    private int mFine;
    private int mCloseDown;
    private int mArrest;
    private String mNotes;
    private String mDesc;

    private OnGetDataListener<Long> succb;

    public void setTaskIds(String taskIds){
        this.mTaskIds=taskIds;
    }
    public void setDesc(String desc) {
        this.mDesc=desc;
    }

    public MeshTaskClosePresenter(Context context, OnLoadDataListener mOnLoadDataListener,OnGetDataListener<Long> succb){
        super(context,mOnLoadDataListener);
        this.succb=succb;
    }

    /**
     * The four counts and the notes are sent in this same order, right after the task ids, in
     * submitInspectionClose2.
     */
    public void setFeedbackInfo(int warningCount,int fineCount,int closeDown,int arrest,String notes){
        mWarning=warningCount;
        mFine=fineCount;
        mCloseDown=closeDown;
        mArrest=arrest;
        mNotes=notes;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long requestId) {
        super.doTask(requestId);
    }

    @Override
    protected FileUploader preferFileUploader() {
        return new PhotoServer();
    }

    @Override
    protected ApiResponse doTaskByUploadFiles(long requestId, boolean uploadSucc) {
        if(uploadSucc) {
            // mNotes goes before the photo JSON and mDesc is passed last, after it.
            ApiResponse ar = mApiImpl.submitInspectionClose2(getLoginUserId(),getLoginAgencyId(),mTaskIds,mWarning,mFine,mCloseDown,mArrest,mNotes,
                    JsonUtil.toJson(getRemotePhotos()),mDesc);
            postResult(requestId , ar.getFlag() , ar.getMsg() , (Long)ar.getObj() , succb);
        }else{
            ApiResponse ar = responseFileFail();
            postResult(requestId , ar.getFlag() , ar.getMsg() , null , succb);
        }
        // Always null, because the outcome was already posted in the branch above.
        return null;
    }
}
