/*
 * Loads the arrangement tasks of a plan a page at a time. setPlanId chooses the plan, and
 * doListTask requests that plan's tasks between the inherited start and end dates, filtered by the
 * search key. Paging is checked only when the result posts successfully. getStartTime and
 * getEndTime return the same date fields that the request uses.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.InspectTask;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListArrangeTaskPresenter extends ListAbsPresenter<InspectTask> {

    private long mPlanId;
    public ListArrangeTaskPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<InspectTask> listDataListener) {
        super(context, loadListener, listDataListener);
        // Replaces the inherited page size, so each request asks for 20 rows.
        mPageSize = 20;
    }

    public void setPlanId(long planId) {
        mPlanId = planId;
    }

    public String getStartTime() {
        return mStartDate;
    }

    public String getEndTime() {
        return mEndDate;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The page sent is one past mCurrentPage, so an mCurrentPage of 0 requests page 1.
        ApiResponse resp = mApiImpl.getArrangeTaskList(getLoginUserId(), getLoginAgencyId(), mPlanId, mStartDate, mEndDate, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<InspectTask>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
