/*
 * Triggers implementation of one plan by its id and delivers the Plan object returned by the
 * server to the success callback. The plan id is fixed at construction, and impl() only starts the
 * inherited task. doTask makes the call and posts the flag, message and object under the given
 * taskId.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 预案实施操作
 */

public class PlanImplementPresenter extends BasePresenter {

    private OnGetDataListener<Plan> succb;
    private long mPlanId;

    public PlanImplementPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<Plan> succb, long planId){
        super(context,listener);
        this.succb = succb;
        this.mPlanId = planId;
    }

    public void impl(){
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Plan> response = mApiImpl.implementPlan(getLoginUserId(),getLoginAgencyId(),mPlanId);
        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
