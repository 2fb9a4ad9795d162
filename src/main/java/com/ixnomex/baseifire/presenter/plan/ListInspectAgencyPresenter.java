/*
 * Loads, page by page, the agencies tied to a plan. The constructor keeps the plan id and turns
 * the plan type into a search type. setAgencyCount and setSearchParams add optional filters.
 * doListTask sends all of these with the load type, page and search key, and checks paging only
 * when postListResult reports success.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListInspectAgencyPresenter extends ListAbsPresenter<PlanAgency> {
    private long mPlanId;
    private int mSearchType;

    /**
     * Sent as 0 unless setAgencyCount is called first.
     */
    private int mAgencyCount;
    /**
     * Sent as null unless setSearchParams is called first.
     */
    private String mSearchParams;

    public ListInspectAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<PlanAgency> listDataListener,
                                      long planId, int planType) {
        super(context, loadListener, listDataListener);
        mPlanId = planId;
        // 计划类型 744、745 按类型 2 查询，其余按类型 1
        switch (planType) {
            case Constant.PlanType.TEMP_GRID_SPOTCHECK_PLAN:
            case Constant.PlanType.ROUTINE_GRID_INSPECT_PLAN:
                mSearchType = 2;
                break;

            // Every plan type outside the two grid cases lands here, so mSearchType is never left
            // at its default 0; the plan type itself is not stored.
            default:
                mSearchType = 1;
                break;
        }
    }

    public void setAgencyCount(int agencyCount) {
        mAgencyCount = agencyCount;
    }

    public void setSearchParams(String params) {
        mSearchParams = params;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The load type in the request comes from the mLoadType field, not from the loadType
        // parameter, which goes only to postListResult.
        ApiResponse resp = mApiImpl.getInspectAgencyList(getLoginUserId(), getLoginAgencyId(), mPlanId, mSearchType, mLoadType, mAgencyCount, mSearchParams, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<PlanAgency>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
