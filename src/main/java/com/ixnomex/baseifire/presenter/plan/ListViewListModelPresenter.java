/*
 * Loads view list models for one plan, page by page, for the current agency. The plan id and the
 * search type come from the constructor. setSearchType, setAgencyCount and setSearchParams change
 * the query for the next load. doListTask sends these with the inherited load type field, the page
 * and the search key, and checks paging after a successful post.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.ViewListModel;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListViewListModelPresenter extends ListAbsPresenter<ViewListModel> {

    private int        mSearchType;
    /**
     * Sent as 0 until setAgencyCount is called.
     */
    private int        mAgencyCount;
    private long mPlanId;
    /**
     * Sent as null until setSearchParams is called.
     */
    private String     mSearchParams;

    public ListViewListModelPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<ViewListModel> listDataListener, long planId, int searchType) {
        super(context, loadListener, listDataListener);
        mPlanId = planId;
        mSearchType = searchType;
    }

    public void setSearchType(int type) {
        mSearchType = type;
    }

    public void setAgencyCount(int agencyCount) {
        mAgencyCount = agencyCount;
    }

    public void setSearchParams(String params) {
        mSearchParams = params;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The load type here is the mLoadType field; the loadType argument reaches only
        // postListResult.
        ApiResponse resp = mApiImpl.getViewListModelList(getLoginUserId(), mCurrentAgency.getAgencyId(), mPlanId, mSearchType, mLoadType,
                mAgencyCount, mSearchParams, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<ViewListModel>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
