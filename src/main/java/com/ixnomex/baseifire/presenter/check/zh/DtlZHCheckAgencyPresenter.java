/*
 * Loads the check statistics detail of one target agency as a CheckAgencyStatInfo and hands it to
 * the success callback. The agency is fixed at construction, and each call to get starts a new
 * request for it through BasePresenter's task mechanism.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlZHCheckAgencyPresenter extends BasePresenter {

    private long mTargetAgencyId;
    private OnGetDataListener<CheckAgencyStatInfo> succb;

    public DtlZHCheckAgencyPresenter(Context context, OnLoadDataListener loadDataListener, long targetAgencyId, OnGetDataListener<CheckAgencyStatInfo> successCb) {
        super(context, loadDataListener);
        mTargetAgencyId = targetAgencyId;
        succb = successCb;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // Both the logged-in user's own agency and the target agency are sent, with the target as
        // the third argument.
        ApiResponse response = mApiImpl.getSelfCheckKAgencyDetail(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(taskId, response.getFlag(), response.getMsg(), (CheckAgencyStatInfo) response.getObj(), succb);
    }
}
