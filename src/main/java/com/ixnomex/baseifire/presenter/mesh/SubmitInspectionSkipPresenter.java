/*
 * Reports an abnormal grid inspection task with photos. The task, abnormal type id, companion and
 * description come from the constructor, and the place and coordinates come from setAddress;
 * setDesribe may replace the description. save() starts the base task, and doTask leaves the work
 * to BasePhotoPresenter. After a successful photo upload, doTaskByUploadFiles submits everything
 * with the uploaded photos as JSON; otherwise it posts the failure from responseFileFail. Results
 * go to subbc.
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
 * 网格巡检任务异常上报
 */

public class SubmitInspectionSkipPresenter extends BasePhotoPresenter {
    private long mTaskId;
    private int mAbnormalId;
    private String mCompanion;
    private String mDescribe;
    private String mPosition;
    /**
     * Longitude and latitude stay 0.0, and mPosition stays null, unless setAddress is called
     * before save().
     */
    private double lng;
    private double lat;

    private OnGetDataListener<Long> subbc;

    public void setAddress(String addressName,double longitude, double latitude) {
        this.mPosition=addressName;
        this.lng=longitude;
        this.lat=latitude;
    }

    /**
     * Overwrites the description given to the constructor.
     */
    public void setDesribe(String describe) {
        this.mDescribe=describe;
    }

    public SubmitInspectionSkipPresenter(Context context, OnLoadDataListener mOnLoadDataListener,long taskId,int abnormalId,String companion,String describe,OnGetDataListener<Long> subsucb) {
        super(context,mOnLoadDataListener);
        this.mTaskId=taskId;
        this.mAbnormalId=abnormalId;
        this.mCompanion=companion;
        this.mDescribe=describe;
        this.subbc=subsucb;
    }

    public void save() {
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
            // The place name is followed by the coordinates, longitude first and then latitude.
            ApiResponse ar = mApiImpl.submitInspectionSkip2(getLoginUserId() ,getLoginAgencyId() ,mTaskId ,mPosition,lng,lat, mAbnormalId,mCompanion ,mDescribe , JsonUtil.toJson(getRemotePhotos()));
            postResult(requestId , ar.getFlag() , ar.getMsg() , (Long)ar.getObj() , subbc);
        }else{
            ApiResponse ar = responseFileFail();
            postResult(requestId , ar.getFlag() , ar.getMsg() , null , subbc);
        }
        // Always null, because postResult has already delivered the outcome.
        return null;
    }
}
