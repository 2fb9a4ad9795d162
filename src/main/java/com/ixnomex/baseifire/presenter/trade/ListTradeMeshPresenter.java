/*
 * Pages through GridInspectTask entries for an agency, filtered by tag ids, date type and search
 * type; the agency defaults to the login agency. The filters and the agency can be replaced
 * through serTagIds and the other setters. doListTask sends their current values with the page
 * number, posts each page, and runs checkListPage only when postListResult succeeds.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTradeMeshPresenter extends ListAbsPresenter<GridInspectTask> {

    public static final int TRADE_TASK_QUALIFED = 1;
    public static final  int TRADE_TASK_DISQUALIFED = 2;

    private String tagIds;
    private int dateType;
    private int searchType;
    /**
     * Evaluated after the super constructor, so it holds the login agency id from construction
     * time until setAgencyId changes it.
     */
    private long agencyId = getLoginAgencyId();

    public ListTradeMeshPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridInspectTask> listDataListener, String tagIds, int dateType, int searchType) {
        super(context, loadDataListener, listDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
        this.searchType = searchType;
    }

    /**
     * Like the other setters, this only stores the value: the next doListTask picks it up, and
     * pages loaded earlier are not fetched again.
     */
    public void serTagIds(String tagIds){
        this.tagIds = tagIds;
    }

    public void setDateType(int dateType){
        this.dateType = dateType;
    }

    public void setSearchType(int searchType){
        this.searchType = searchType;
    }

    public void setAgencyId(long agencyId){
        this.agencyId = agencyId;
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {
        // The page number is mCurrentPage + 1, so a counter of 4 requests page 5.
        ApiResponse<List<GridInspectTask>> response = mApiImpl.getTagAgencyInspectList(getLoginUserId(), agencyId, tagIds, dateType, searchType,
                mCurrentPage+1, mPageSize, mSearchKey);
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
