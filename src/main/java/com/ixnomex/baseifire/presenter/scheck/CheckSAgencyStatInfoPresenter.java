/*
 * Fetches statistics for one self-check agency as a SelfCheckAgency and passes it to the success
 * callback. The target id from the constructor can be replaced with setTargetAgencyId before a
 * later get(), because doTask reads the field when it runs.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 自检自改单位 - 统计信息
 */

public class CheckSAgencyStatInfoPresenter extends BasePresenter {

    /**
     * This is the agency whose statistics are requested, and it is sent separately from the login
     * agency id.
     */
    private long mTargetAgencyId;

    private OnGetDataListener<SelfCheckAgency> succb;

    public CheckSAgencyStatInfoPresenter(Context context, OnLoadDataListener listener, long agencyId, OnGetDataListener<SelfCheckAgency> succb) {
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
        ApiResponse<SelfCheckAgency> response = mApiImpl.getSelfCheckSAgencyStatInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
