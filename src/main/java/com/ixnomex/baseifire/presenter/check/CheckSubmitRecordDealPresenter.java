/*
 * Submits the handling description for one hidden-danger record, with photos, and reports back a
 * Long. The record ID is fixed at construction, the description is set with setDesc, and submit
 * calls startTask. doTask sends these together with the file entry that the inherited getFileBean
 * returns for the key "photos".
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 *     提交自检隐患处理情况的反馈
 *
 */

public class CheckSubmitRecordDealPresenter extends CondPresenter {

    private long mRecordId;//记录ID
    /**
     * Null until setDesc is called; submit does not check it, so an unset description is sent as
     * null.
     */
    private String mDesc;//隐患处理描述

    private OnGetDataListener<Long> succb;

    public CheckSubmitRecordDealPresenter(Context context,
                                          OnLoadDataListener loadDataListener,
                                          OnGetDataListener<Long> suc, long recordId) {
        super(context, loadDataListener);
        mRecordId = recordId;
        succb = suc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }
    public void submit() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<Long> response = mApiImpl
                .submitSelfCheckRecordDeal(getLoginUserId(), getLoginAgencyId(), mRecordId, mDesc, getFileBean("photos"));
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }

}
