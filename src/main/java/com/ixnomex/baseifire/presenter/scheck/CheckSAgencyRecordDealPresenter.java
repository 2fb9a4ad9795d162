/*
 * Applies one handling action to a single self-check registration record and hands the Long result
 * to the callback. The record id and the action are fixed at construction with no setters. get()
 * starts the inherited task, and doTask sends both values with the login ids.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 处理登记记录（合格或者不合格）
 */

public class CheckSAgencyRecordDealPresenter extends BasePresenter {

    public final static int MANAGE_TYPE_AFFIRM = 1;   //通过
    public final static int MANAGE_TYPE_REJECT = 2;   //打回
    public final static int MANAGE_TYPE_DELETE = 3;   //删除

    private long mRecordId;
    /**
     * The value is sent unchecked, and the MANAGE_TYPE_* constants above define codes 1 to 3.
     */
    private int mManageType; //1=通过、2=打回；

    private OnGetDataListener<Long> subbc;

    public CheckSAgencyRecordDealPresenter(Context context, OnLoadDataListener listener,
                                           long recordId, int manageType, OnGetDataListener<Long> subbc) {
        super(context, listener);
        this.mRecordId = recordId;
        this.mManageType = manageType;
        this.subbc = subbc;
    }

    public void get() {
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.handleSelfCheckSAgencyRecord(getLoginUserId(), getLoginAgencyId(),
                mRecordId, mManageType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), subbc);
    }
}
