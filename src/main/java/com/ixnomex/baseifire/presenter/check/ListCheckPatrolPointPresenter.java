/*
 * Loads a paged list of check points for one search id and search type. The list is narrowed by
 * check point type, point type and the search key. The constructor sets all four filters. Setters
 * can change the search id, the search type and the check point type, but mPointType stays as
 * constructed.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 巡检点列表
 */
public class ListCheckPatrolPointPresenter extends ListAbsPresenter<CheckPoint> {

    private int mSearchType;
    private long mSearchId;
    private int mSearchCheckPointType;

    /**
     * There is no setter for this field, so it is fixed for the life of the presenter.
     */
    private int mPointType;

    public ListCheckPatrolPointPresenter(Context context, OnLoadDataListener
            onLoadDataListener, OnListDataListener<CheckPoint> onListDataListener, long searchId, int searchType, int searchCheckPointType, int pointType) {
        super(context, onLoadDataListener, onListDataListener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
        this.mSearchCheckPointType = searchCheckPointType;

        this.mPointType = pointType;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    public void setSearchCheckPointType(int mSearchCheckPointType) {
        this.mSearchCheckPointType = mSearchCheckPointType;
    }

    /**
     * Only stores the key. The next load sends it along with the other filters.
     */
    @Override
    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // Every filter is read when the task runs. The page sent is mCurrentPage + 1, with
        // mPageSize items per page.
        ApiResponse<List<CheckPoint>> list = mApiImpl.getSelfCheckPointList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchCheckPointType, mPointType, mCurrentPage + 1,
                mPageSize, mSearchKey);

        // checkListPage runs only when postListResult returns true.
        boolean canNext = postListResult(taskId, list.getFlag(), list.getMsg(), list.getObj(), loadType, mListDataListener);
        if (canNext) {
            checkListPage(list);
        }
    }
}
