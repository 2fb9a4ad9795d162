/*
 * Fetches one page of alarm history for the alarm count view and posts it to the list listener.
 * The constructor takes no filters, so search id and the three type fields start at 0 and the
 * dates at null until the setters run; each setter only stores its value. doListTask sends them
 * all with a one-based page number and the page size, which setPageSize can change.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmHistory;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 警情统计Presenter
 */
public class ListAlarmCountPresenter extends ListAbsPresenter<AlarmHistory> {

    private long mSearchId;
    private int mAgencyType;
    private int mSearchAlarmCountType;
    private int mAlarmType;
    private String mStartDate;
    private String mEndDate;

    public ListAlarmCountPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AlarmHistory> listDataListener) {
        super(context, loadListener, listDataListener);
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setAgencyType(int mAgencyType) {
        this.mAgencyType = mAgencyType;
    }

    public void setAlarmType(int mAlarmType) {
        this.mAlarmType = mAlarmType;
    }

    public void setSearchAlarmCountType(int mSearchAlarmCountType) {
        this.mSearchAlarmCountType = mSearchAlarmCountType;
    }

    @Override
    public void setTime(String startTime, String endTime) {
        mStartDate = startTime;
        mEndDate = endTime;
    }

    /**
     * Replaces the inherited page size used by every later request; e.g. 50 makes doListTask ask
     * for 50 rows per page.
     */
    public void setPageSize(int pageSize){
        mPageSize = pageSize;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse response = mApiImpl.listAlarmCount(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mAgencyType, mSearchAlarmCountType, mAlarmType,
                mStartDate, mEndDate, mCurrentPage+1, mPageSize);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
