/*
 * Fetches the count summary for one target agency, which may differ from the logged-in agency. The
 * target comes from the constructor or from setTargetAgencyId, and get starts the request. doTask
 * reads the target when it runs and posts the AgencyCounts result.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AgencyCounts;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 获取单位统计数据
 */
public class AgencyCountPresenter extends BasePresenter {

    private long mTargetAgencyId;
    private OnGetDataListener<AgencyCounts> succb;

    public AgencyCountPresenter(Context context, OnLoadDataListener loadDataListener, long agencyId,
                                OnGetDataListener<AgencyCounts> succb) {
        super(context, loadDataListener);
        mTargetAgencyId = agencyId;
        this.succb = succb;
    }

    public void setTargetAgencyId(long agencyId){
        this.mTargetAgencyId = agencyId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The login agency and the target agency are sent as separate arguments.
        ApiResponse response = mApiImpl.getAgencyCountInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);
        postResult(taskId, response.getFlag(), response.getMsg(), (AgencyCounts)response.getObj(), succb);
    }
}
