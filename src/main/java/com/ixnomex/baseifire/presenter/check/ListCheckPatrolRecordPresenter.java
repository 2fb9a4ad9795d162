/*
 * Loads a paged list of check records for one search id and search type. The list is filtered by
 * record type, date range and search key. setTime stores the date range and doListTask sends it,
 * except for record type 7.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCheckPatrolRecordPresenter extends ListAbsPresenter<CheckRecord> {

    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckRecordType;


    /**
     * The search id and search type have no setters, so they keep these values.
     */
    public ListCheckPatrolRecordPresenter(Context context, OnLoadDataListener onLoadDataListener, OnListDataListener<CheckRecord> onListDataListener, long mSearchId, int mSearchType, int mSearchCheckRecordType) {
        super(context, onLoadDataListener, onListDataListener);
        this.mSearchId = mSearchId;
        this.mSearchType = mSearchType;
        this.mSearchCheckRecordType = mSearchCheckRecordType;
    }

    public void setSearchCheckRecordType(int mSearchCheckRecordType) {
        this.mSearchCheckRecordType = mSearchCheckRecordType;
    }


    @Override
    protected void doListTask(long taskId, int loadType) {
        // 类型 7 不按时间筛选
        if (mSearchCheckRecordType == 7) {
            // The dates are cleared on the fields themselves, not only for this request. After a
            // type 7 load, any other type runs with null dates until setTime is called again.
            mStartDate = null;
            mEndDate = null;
        }
        // The page sent is mCurrentPage + 1, with mPageSize and mSearchKey.
        ApiResponse<List<CheckRecord>> list = mApiImpl.getSelfCheckRecordList(getLoginUserId(), getLoginAgencyId(),
                mSearchId,
                mSearchType, mSearchCheckRecordType, mStartDate, mEndDate,
                mCurrentPage + 1, mPageSize, mSearchKey);

        // checkListPage runs only when postListResult returns true.
        boolean canNext = postListResult(taskId, list.getFlag(), list.getMsg(), list.getObj(), loadType, mListDataListener);
        if (canNext) {
            checkListPage(list);
        }

    }


    /**
     * Overwrites both fields directly, and nulls are stored as given.
     */
    @Override
    public void setTime(String startTime, String endTime) {
        mStartDate = startTime;
        mEndDate = endTime;
    }
}
