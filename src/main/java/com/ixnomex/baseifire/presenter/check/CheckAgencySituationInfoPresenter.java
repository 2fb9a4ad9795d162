/*
 * Fetches the self-check situation of a target agency as a ZHCheckAgencySituationInfo. The target
 * ID comes from the constructor and can be replaced with setTargetAgencyId, while the unit type
 * has only a setter. get calls the base startTask. doTask reads both fields only when it runs, so
 * setters must be called before get to change that request.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 *
 * 查询自检子单位情况
 *
 */
public class CheckAgencySituationInfoPresenter extends BasePresenter {

    private long mTargetAgencyId;
    /**
     * Has no constructor argument, so without a call to setSearchCheckAgencyUnitType it keeps the
     * int default of 0, and 0 is what the request sends.
     */
    private int mSearchCheckAgencyUnitType;
    OnGetDataListener<ZHCheckAgencySituationInfo> succb;

    public CheckAgencySituationInfoPresenter(Context context, OnLoadDataListener loadDataListener,
                                     long target, OnGetDataListener<ZHCheckAgencySituationInfo> suc){
        super(context, loadDataListener);
        mTargetAgencyId = target;
        succb = suc;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType )
    {
        this.mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    public void setTargetAgencyId(long targetAgencyId){
        mTargetAgencyId = targetAgencyId;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<ZHCheckAgencySituationInfo> response =
                mApiImpl.getSelfCheckAgencySituationInfo(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId,mSearchCheckAgencyUnitType);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
