/*
 * Submits a completion suggestion for a grid inspection task in one call, with no separate photo
 * upload step. The task, type, description and time come from the constructor. Money, result type,
 * photos and a new time can be set afterwards. submit() starts the base task, and doTask sends
 * everything, wrapping the photo paths with getFileBean under the name "photos", then posts the
 * Long result to mSucCallback.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 网格巡检建议
 */

public class SuggestionPresenter extends CondPresenter {
    private long mTaskId;
    private int mType;
    private String mDescribe;
    /**
     * mMoney and resultType stay 0, and mPhotos stays null, unless their setters run before
     * submit().
     */
    private int mMoney;
    private String mTime;
    private long resultType;
    private List<String> mPhotos;


    private OnGetDataListener<Long> mSucCallback;

    public SuggestionPresenter(Context context, OnLoadDataListener mOnLoadDataListener,OnGetDataListener<Long> mSucCallback,long taskId,int type,String desc,String time) {
        super(context, mOnLoadDataListener);

        this.mSucCallback = mSucCallback;
        this.mType=type;
        this.mTaskId=taskId;
        this.mDescribe=desc;
        this.mTime=time;
    }

    public void submit() {
        startTask();
    }

    public void setResultType(long resultType){
        this.resultType=resultType;
    }

    public void setMoney(int money){
        this.mMoney=money;
    }

    /**
     * Replaces the time given to the constructor.
     */
    public void setTime(String time){
        this.mTime=time;
    }

    public void setPhotos(List<String> photos) {
        this.mPhotos=photos;
    }


    @Override
    protected void doTask(long reqId) {
        ApiResponse ar = mApiImpl.setGridInspectComplete(getLoginUserId(),getLoginAgencyId(), mTaskId , mType ,mDescribe,mTime,mMoney,resultType, getFileBean(mPhotos,"photos"));
        postResult(reqId , ar.getFlag() , ar.getMsg() , (Long)ar.getObj() , mSucCallback);
    }
}
