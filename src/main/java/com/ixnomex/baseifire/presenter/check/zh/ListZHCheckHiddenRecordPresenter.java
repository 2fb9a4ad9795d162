/*
 * Pages through hidden-problem records for one search id, filtered by a search type and an item
 * type whose values are the constants below. ListAbsPresenter drives doListTask, and the setters
 * only store values for the next request.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListZHCheckHiddenRecordPresenter extends ListAbsPresenter<ZHCheckHiddenRecord> {

    /**
     * These are the values for mSearchItemType.
     */
    public static final int SEARCH_ITEM_TYPE_NOT_DEAL = 1;
    public static final int SEARCH_ITEM_TYPE_DEAL = 2;

    /**
     * These are the values for mSearchType.
     */
    public static final int SEARCH_TYPE_POINT = 1;
    public static final int SEARCH_TYPE_OTHER = 2;

    private long mSearchId;
    /**
     * Neither field has an initializer or a constructor argument. Both stay 0, which matches none
     * of the constants above, until their setters run.
     */
    private int mSearchItemType;
    private int mSearchType;

    public ListZHCheckHiddenRecordPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<ZHCheckHiddenRecord> listDataListener, long searchId) {
        super(context, loadDataListener, listDataListener);
        mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public void setSearchItemType(int searchItemType) {
        mSearchItemType = searchItemType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // mSearchId is fixed at construction and has no setter, so listing records for another id
        // needs a new presenter.
        ApiResponse response = mApiImpl.getSelfCheckKAgencyItemList(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mSearchItemType, mCurrentPage + 1, mPageSize);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<ZHCheckHiddenRecord>) response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
