/*
 * Fetches one CheckAgencyStatInfo for a target agency, unit type and rule, and delivers it to the
 * listener given to the constructor. Only the target agency is set at construction; unit type and
 * rule id stay 0 until their setters run. get() starts the inherited task, and doTask reads all
 * three fields then, so call the setters before get() for them to affect the request.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckAgencyStatInfoPresenter extends BasePresenter{

    private long mTargetAgencyId;
    private long mRuleId;
    private int mSearchCheckAgencyUnitType;
    OnGetDataListener<CheckAgencyStatInfo> succb;

    public ZHCheckAgencyStatInfoPresenter(Context context, OnLoadDataListener loadDataListener, long targetAgencyId, OnGetDataListener<CheckAgencyStatInfo> getDataListener) {
        super(context, loadDataListener);
        this.mTargetAgencyId = targetAgencyId;
        this.succb = getDataListener;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        this.mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    public void setRuleId(long ruleId) {
        this.mRuleId = ruleId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<CheckAgencyStatInfo> apiResponse = mApiImpl.getSelfCheckKAgencyStatInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchCheckAgencyUnitType, mRuleId);
        // postResult receives the response's flag, message and object together with succb.
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), succb);
    }
}
