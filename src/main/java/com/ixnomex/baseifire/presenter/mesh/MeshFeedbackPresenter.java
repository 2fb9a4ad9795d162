/*
 * Submits grid inspection feedback with photos. The task id, counts and free text are fixed at
 * construction, and there are no setters. submit() starts the base task, and doTask leaves the
 * work to BasePhotoPresenter. doTaskByUploadFiles gets a flag for the photo upload: when it is
 * true, the feedback goes to the server with the uploaded photos as JSON; when it is false, the
 * failure from responseFileFail is reported. Either way the result reaches mSucCallback through
 * postResult.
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
 * 网格巡检反馈上传
 */

public class MeshFeedbackPresenter extends BasePhotoPresenter {

    private OnGetDataListener<Long> mSucCallback;
    private long mTaskId;
    private int mWarn;
    private int mFine;
    private int mSeal;
    private int mDetain;
    private String mOther;

    public MeshFeedbackPresenter(Context context, OnLoadDataListener mOnLoadDataListener, OnGetDataListener<Long> mSucCallback,
                                    long taskId,int warn, int fine,  int seal,  int detain, String others)
    {
        super(context, mOnLoadDataListener);
        this.mSucCallback = mSucCallback;
        this.mTaskId=taskId;
        this.mWarn=warn;
        this.mFine=fine;
        this.mSeal=seal;
        this.mDetain=detain;
        this.mOther=others;
    }

    public void submit() {
        startTask();
    }

    /**
     * Overridden only to call the base implementation, so the BasePhotoPresenter flow runs
     * unchanged.
     */
    @Override
    protected void doTask(long requestId) {
        super.doTask(requestId);
    }

    @Override
    protected FileUploader preferFileUploader() {
        return new PhotoServer();
    }

    @Override
    protected ApiResponse doTaskByUploadFiles(long reqId, boolean uploadSucc) {
        if(uploadSucc) {
            ApiResponse ar = mApiImpl.submitInspectionFeedback2( getLoginUserId(),getLoginAgencyId(),
                    mTaskId,mWarn,mFine,mSeal,mDetain,mOther, JsonUtil.toJson(getRemotePhotos()));
            // The returned object is cast to Long, so any other non-null type here throws a
            // ClassCastException.
            postResult(reqId , ar.getFlag() , ar.getMsg() , (Long)ar.getObj() , mSucCallback);
        }else{
            ApiResponse ar = responseFileFail();
            // No feedback is sent on upload failure. The flag and message come from
            // responseFileFail, and the data passed on is null.
            postResult(reqId , ar.getFlag() , ar.getMsg() , null , mSucCallback);
        }
        // Always null, because both branches have already delivered their outcome through
        // postResult.
        return null;
    }
}
