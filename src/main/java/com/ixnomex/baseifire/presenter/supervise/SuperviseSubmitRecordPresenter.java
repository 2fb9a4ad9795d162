/*
 * Submits execution feedback for one supervision record. The record id and description come from
 * the constructor, and the photo paths come from setPhotos. It extends CondPresenter but follows
 * the same startTask, doTask and postResult sequence, and the Long in the response goes to the
 * callback.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 提交 下辖单位的监督检查计划的执行结果
 */

public class SuperviseSubmitRecordPresenter extends CondPresenter  {

    private OnGetDataListener<Long> succb;

    private long mRecordId;   //记录ID
    private String mDesc;  //执行反馈描述
    /**
     * The list reference is stored as given, so changes made to that list before doTask runs are
     * what gets sent. It is null unless setPhotos was called.
     */
    private List<String> mPhotos;

    public SuperviseSubmitRecordPresenter(Context context, OnLoadDataListener listDataListener,
                                          long recordId, String desc,
                                         OnGetDataListener<Long> succb) {

        super(context, listDataListener);
        this.mRecordId = recordId;
        this.mDesc = desc;

        this.succb = succb;
    }

    public void setPhotos(List<String> photos) {
        mPhotos = photos;
    }


    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response  = mApiImpl.submitSuperviseInspectRecord(getLoginUserId(), getLoginAgencyId(),
                mRecordId, mDesc, mPhotos);

        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(),
                succb);
    }
}
