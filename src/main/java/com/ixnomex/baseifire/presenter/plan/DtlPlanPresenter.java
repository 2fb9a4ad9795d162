/*
 * Fetches the detail of one plan whose id is fixed at construction. start() starts the base-class
 * task, and doTask requests that plan for the logged-in user and agency. The response, cast to
 * Plan, goes to the success callback with its flag and message.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlPlanPresenter extends CondPresenter {

    private long mPlanId;

    private OnGetDataListener<Plan> mSucCallback;

    public DtlPlanPresenter(Context context, OnLoadDataListener loadListener, OnGetDataListener<Plan> successCallback, long planId) {
        super(context, loadListener, null);
        mSucCallback = successCallback;
        mPlanId = planId;
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse resp = mApiImpl.getPlanDetail(getLoginUserId(), getLoginAgencyId(), mPlanId);

        postResult(taskId, resp.getFlag(), resp.getMsg(), (Plan) resp.getObj(), mSucCallback);

    }
}
