/*
 * Loads plans for the current agency a page at a time, filtered by a search type fixed at
 * construction and by the inherited search key. Each request asks for the page after mCurrentPage;
 * for example, an mCurrentPage of 2 requests page 3. Paging is checked only when postListResult
 * returns true.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListPlanPresenter extends ListAbsPresenter<Plan> {
    private int mSearchType;

    public ListPlanPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Plan> listDataListener, int searchType) {
        super(context, loadListener, listDataListener);
        mSearchType = searchType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse          resp = mApiImpl.getPlanList(getLoginUserId(), mCurrentAgency.getAgencyId(), mSearchType, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<Plan>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
