/*
 * Submits a new supervision inspection plan and reports the returned Long to a callback. Title,
 * dates, description, plan type and recipient agency and user ids are all fixed at construction.
 * Brigade ids are the only value set afterwards and are included only if set before submit. doTask
 * sends everything with the login user and agency, then forwards flag, message and object to
 * postResult.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 提交监督检查计划
 */
public class SupervisePlanSubmitPresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;

    private int mSearchPlanType;

    private String mTitle;
    private String mStartDate;

    private String mEndDate;
    private String mDescribe;

    /**
     * Not a constructor argument like the other request values, so it is null unless setBridageIds
     * was called first.
     */
    private String mBridageIds;
    private String mSendAgencyIds;
    private String mSendUserIds;

    public SupervisePlanSubmitPresenter(Context context, OnLoadDataListener listDataListener,
                                        int searchPlanType,
                                        String title, String startDate, String endDate, String describe,
                                        String sendAgencyIds, String sendUserIds,
                                        OnGetDataListener<Long> succb) {
        super(context, listDataListener);
        mSearchPlanType = searchPlanType;

        mTitle = title;
        mStartDate = startDate;

        mEndDate = endDate;
        mDescribe = describe;

        mSendAgencyIds = sendAgencyIds;
        mSendUserIds = sendUserIds;

        this.succb = succb;
    }

    public void setBridageIds(String brigadeIds) {
        this.mBridageIds = brigadeIds;
    }

    public void submit() {
        startTask();
    }

    /**
     * 子线程回调，不能直接对UI进行操作，可以使用 postResult 方法返回数据到UI线程，统一处理
     */
    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.submitSuperviseInspectPlan(getLoginUserId(), getLoginAgencyId(),
                mSearchPlanType, mTitle, mStartDate, mEndDate, mDescribe, mSendAgencyIds, mSendUserIds, mBridageIds);

        // The cast throws ClassCastException if the response object is neither a Long nor null.
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb); //返回数据时，不包含分页数据
    }

}
