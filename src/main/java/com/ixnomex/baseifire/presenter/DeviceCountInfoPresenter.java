/*
 * Fetches device counts for a target agency, as seen by the logged-in user and agency, in a
 * background task. It delivers the DeviceCounts result with the server flag and message to the
 * listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DeviceCountInfoPresenter extends BasePresenter {
    private long mTargetAgencyId;
    /**
     * Passed to the server unchanged, and it stays 0 until setSearchType is called.
     */
    private int mSearchType;
    private OnGetDataListener<DeviceCounts> succb;

    public DeviceCountInfoPresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, long agencyId, OnGetDataListener<DeviceCounts> pOnGetDataListener) {
        super(pContext, pOnLoadDataListener);
        mTargetAgencyId = agencyId;
        succb = pOnGetDataListener;
    }

    public void setTargetAgencyId(long mTargetAgencyId) {
        this.mTargetAgencyId = mTargetAgencyId;
    }

    public void setSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    public void get() {
        startTask();
    }

    /**
     * The target agency and search type are read when the task runs, so setters called before
     * get() take effect.
     */
    @Override
    protected void doTask(long pTaskId) {
        ApiResponse<DeviceCounts> response = mApiImpl.getDeviceCountInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchType);

        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
