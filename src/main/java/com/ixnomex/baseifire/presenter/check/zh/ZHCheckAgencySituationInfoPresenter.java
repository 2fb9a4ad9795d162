/*
 * Fetches one ZHCheckAgencySituationInfo for a target agency and unit type, and passes it to the
 * OnGetDataListener given to the constructor. Callers set the unit type and target agency through
 * the setters. They then call get(), which starts the inherited task that runs doTask and reads
 * both fields at that moment.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckAgencySituationInfoPresenter extends BasePresenter{

    private long mTargetAgencyId;
    OnGetDataListener<ZHCheckAgencySituationInfo> succb;
    /**
     * No constructor argument fills this, so it is 0 unless setSearchCheckAgencyUnitType is called
     * before get().
     */
    private int mSearchCheckAgencyUnitType;

    public ZHCheckAgencySituationInfoPresenter(Context context, OnLoadDataListener loadDataListener, long agencyId, OnGetDataListener<ZHCheckAgencySituationInfo> getDataListener) {
        super(context, loadDataListener);
        this.mTargetAgencyId = agencyId;
        this.succb = getDataListener;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        this.mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<ZHCheckAgencySituationInfo> apiResponse = mApiImpl.getSelfCheckKAgencySituationInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchCheckAgencyUnitType);
        // The response's flag, message and object go straight to postResult along with the stored
        // listener.
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), succb);
    }

}
