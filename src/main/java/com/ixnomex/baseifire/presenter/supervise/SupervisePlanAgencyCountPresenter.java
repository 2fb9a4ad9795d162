/*
 * Fetches the per-subordinate plan counts for supervision inspection as one SupervisePlanDetail.
 * The constructor fixes the plan type and the callback, and setBridageIds may add a brigade id
 * string. get only calls the inherited startTask. doTask sends the login user, login agency and
 * those values, then passes the response to postResult.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 监督检查计划各下级计划数
 */
public class SupervisePlanAgencyCountPresenter extends BasePresenter {

    private OnGetDataListener<SupervisePlanDetail> succb;

    private int mSearchPlanType;
    /**
     * Stays null unless setBridageIds runs before get, in which case doTask sends null for it.
     */
    private String mBridageIds;

    public SupervisePlanAgencyCountPresenter(Context context, OnLoadDataListener listDataListener,
                                             int searchPlanType, OnGetDataListener<SupervisePlanDetail> succb) {
        super(context, listDataListener);
        mSearchPlanType = searchPlanType;
        this.succb = succb;
    }

    public void setBridageIds(String brigadeIds) {
        this.mBridageIds = brigadeIds;
    }

    public void get() {
        startTask();
    }

    /**
     * 子线程回调，不能直接对UI进行操作，可以使用 postResult 方法返回数据到UI线程，统一处理
     */
    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSuperviseInspectPlanAgencyCount(getLoginUserId(),
                getLoginAgencyId(), mSearchPlanType, mBridageIds);

        postResult(taskId, response.getFlag(), response.getMsg(), (SupervisePlanDetail)response.getObj(), succb); //返回数据时，不包含分页数据
    }

}
