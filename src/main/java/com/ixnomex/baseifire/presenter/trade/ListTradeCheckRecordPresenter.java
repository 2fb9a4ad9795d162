/*
 * Pages through CheckRecord entries for an agency, filtered by tag ids, date type and search type.
 * The agency defaults to the login agency and, like the three filters, can be replaced through a
 * setter. doListTask reads all four on every page request, posts the page, and runs checkListPage
 * only after a successful post.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTradeCheckRecordPresenter extends ListAbsPresenter<CheckRecord> {

    private String tagIds;
    private int dateType;
    private int searchType;
    /**
     * Evaluated once, after the super constructor, so it holds the login agency id from
     * construction time unless setAgencyId replaces it.
     */
    private long agencyId = getLoginAgencyId();

    public ListTradeCheckRecordPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckRecord> listDataListener, String tagIds, int dateType, int searchType) {
        super(context, loadDataListener, listDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
        this.searchType = searchType;
    }

    /**
     * These setters only store values: none resets paging or reloads, so the caller decides when
     * the next load happens.
     */
    public void setTagIds(String ids){
        tagIds = ids;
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
        // The page is mCurrentPage + 1, so with the counter at 0 the first page, 1, is requested.
        ApiResponse<List<CheckRecord>> response = mApiImpl.getTagAgencyCheckRecordList(getLoginUserId(), agencyId, tagIds, dateType, searchType,
                mCurrentPage+1, mPageSize, mSearchKey);
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
