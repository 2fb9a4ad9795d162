/*
 * Loads the hidden-danger data of one self-check agency as a CheckSmallAgencyHidden and passes it
 * to the success callback. The target id from the constructor can be swapped with
 * setTargetAgencyId. doTask reads it when the task runs, so one presenter can serve several
 * agencies in turn.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckSmallAgencyHidden;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 检查单位的隐患列表
 */

public class CheckSmallAgencyHiddenPresenter extends BasePresenter {

    /**
     * This is the agency whose dangers are requested, and it is sent next to the login agency id.
     */
    private long mTargetAgencyId;

    private OnGetDataListener<CheckSmallAgencyHidden> succb;

    public CheckSmallAgencyHiddenPresenter(Context context, OnLoadDataListener listener, long agencyId, OnGetDataListener<CheckSmallAgencyHidden> succb) {
        super(context, listener);
        this.mTargetAgencyId = agencyId;
        this.succb = succb;
    }

    public void setTargetAgencyId(long id) {
        this.mTargetAgencyId = id;
    }

    public void get() {
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<CheckSmallAgencyHidden> response = mApiImpl.getSelfCheckSAgencyDangerList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
