/*
 * Loads paged check record statistics for one search id and search type, within a date range set
 * through setTime. Neither search field has a setter, so both stay as constructed.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 巡检统计列表
 *
 */
public class ListCheckRecordSituationPresenter extends ListAbsPresenter<CheckRecordSituation> {

    /**
     * Named search type values. The constructor takes any int without checking it against them.
     */
    public static final int CHECK_ENTERPRISE = 1;
    public static final int CHECK_USER = 2;
    private long mSearchId;
    private int mSearchType;

    public ListCheckRecordSituationPresenter(Context context, OnLoadDataListener onLoadDataListener, OnListDataListener<CheckRecordSituation> onListDataListener, long mSearchId, int mSearchType) {
        super(context, onLoadDataListener, onListDataListener);
        this.mSearchId = mSearchId;
        this.mSearchType = mSearchType;
    }

    /**
     * Stores both dates as given, and they are sent on the next load.
     */
    @Override
    public void setTime(String startTime, String endTime) {
        mStartDate = startTime;
        mEndDate = endTime;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The page sent is mCurrentPage + 1, with mPageSize and mSearchKey.
        ApiResponse<List<CheckRecordSituation>> list = mApiImpl.getSelfCheckRecordStatList(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mStartDate, mEndDate,
                mCurrentPage + 1, mPageSize, mSearchKey);

        // checkListPage runs only when postListResult returns true.
        boolean canNext = postListResult(taskId, list.getFlag(), list.getMsg(), list.getObj(), loadType, mListDataListener);
        if (canNext) {
            checkListPage(list);
        }
    }
}
