/*
 * Loads the agencies under a grid, page by page. The search type stays GRID, since nothing in this
 * class changes it, and setGridId supplies the id searched. doListTask sends both with the page
 * and the search key, and checks paging once the list is posted successfully.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListPlanAgencyPresenter extends ListAbsPresenter<PlanAgency> {

    public static final int GRID = 1;

    private int mSearchType = GRID;
    
    /**
     * Stays 0 until setGridId is called, and in that case 0 is what the request sends.
     */
    private long mSearchId;//搜索的id
    
    public ListPlanAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<PlanAgency> listDataListener) {
        super(context, loadListener, listDataListener);
    }

    public void setGridId(long gridId) {
        this.mSearchId = gridId;
    }
    
    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse          resp = mApiImpl.getInspectAgencyList(getLoginUserId(), getLoginAgencyId(), mSearchType, mSearchId, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<PlanAgency>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
