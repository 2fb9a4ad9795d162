/*
 * Sends the acceptance of one plan, chosen by the id fixed at construction, together with a
 * TaskConfig, and hands the Long result to the success callback. accept() only delegates to the
 * inherited startTask. The request itself is made in doTask, which passes its taskId back through
 * postResult along with the response flag, message and object.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.google.gson.Gson;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.TaskConfig;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 接受预案协同
 */

public class PlanAcceptPresenter extends BasePresenter {

    /**
     * These two codes have the same values as the constants in PlanApprovalPresenter.
     */
    public static final int APPROVAL_AGREE = 1;       //同意
    public static final int APPROVAL_SENDBACK = 2;    //打回

    private OnGetDataListener<Long> succb;
    private long mPlanId;
    private TaskConfig mConfig;

    public PlanAcceptPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<Long> succb, long planId,
                               TaskConfig config){
        super(context,listener);
        this.succb = succb;
        this.mPlanId = planId;
        this.mConfig = config;
    }

    public void accept(){
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The config is serialized with a new Gson when doTask runs, so the JSON reflects the
        // object's state at that moment rather than at construction.
        ApiResponse<Long> response = mApiImpl.accpetPlan(getLoginUserId(),getLoginAgencyId(),mPlanId,
                new Gson().toJson(mConfig));

        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
