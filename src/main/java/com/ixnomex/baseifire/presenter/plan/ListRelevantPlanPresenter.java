/*
 * Loads the plans relevant to one plan, whose id is fixed at construction, for the current agency.
 * Unlike the other list presenters here, the request carries no page number, page size or search
 * key, so every load asks for the same list. The response still goes through postListResult, and
 * then through checkListPage when that succeeds.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.RelevantPlan;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListRelevantPlanPresenter extends ListAbsPresenter<RelevantPlan>{

    private long mPlanId;

    public ListRelevantPlanPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<RelevantPlan> listDataListener, long planId) {
        super(context, loadListener, listDataListener);
        mPlanId = planId;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse resp = mApiImpl.getRelevantPlan(getLoginUserId(), mCurrentAgency.getAgencyId(), mPlanId);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<RelevantPlan>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
