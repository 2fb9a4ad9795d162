/*
 * Submits an approval decision on one plan, either agree or send back, with a reason text, and
 * passes the Long result to the success callback. Plan id, decision and reason are fixed at
 * construction and have no setters, so each decision needs a new presenter.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class PlanApprovalPresenter extends BasePresenter {

    public static final int APPROVAL_AGREE = 1;       //同意
    public static final int APPROVAL_SENDBACK = 2;    //打回

    private OnGetDataListener<Long> succb;
    private long mPlanId;
    private String mReason;
    private int mType;

    public PlanApprovalPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<Long> succb,
                               long planId, int type, String reason){
        super(context,listener);
        this.succb = succb;
        this.mPlanId = planId;
        this.mType = type;
        this.mReason = reason;
    }

    public void approval(){
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // mType is sent unchecked, so callers pass APPROVAL_AGREE or APPROVAL_SENDBACK. The last
        // argument is always null from this presenter.
        ApiResponse<Long> response = mApiImpl.setPlanApprovalResult(getLoginUserId(),getLoginAgencyId(),
                mPlanId,mType,mReason,null);

        postResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),succb);
    }
}
