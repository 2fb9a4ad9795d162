/*
 * Fetches one page of alarm analysis rows for a search id, alarm type, count type, agency type and
 * date range, narrowed by the search key, and posts them to the list listener. Search id and alarm
 * type come from the constructor. Count type and agency type start at 0, and the dates at null,
 * until their setters or setTime run. A true result from postListResult passes the response to
 * checkListPage.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 警情统计信息列表Presenter
 */
public class ListAlarmCountStatInfoPresenter extends ListAbsPresenter<AlarmAnalyze> {

    private long mSearchId;
    private int mSearchAlarmCountType;
    private int mAgencyType;
    private int mAlarmType;
    private String mStartDate;
    private String mEndDate;

    public ListAlarmCountStatInfoPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AlarmAnalyze> listDataListener, long searchId, int type) {
        super(context, loadListener, listDataListener);
        mSearchId = searchId;
        mAlarmType = type;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setSearchAlarmCountType(int mSearchAlarmCountType) {
        this.mSearchAlarmCountType = mSearchAlarmCountType;
    }

    public void setAgencyType(int mAgencyType) {
        this.mAgencyType = mAgencyType;
    }

    public void setAlarmType(int mAlarmType) {
        this.mAlarmType = mAlarmType;
    }

    @Override
    public void setTime(String startTime, String endTime) {
        mStartDate = startTime;
        mEndDate = endTime;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // Here the count type goes before the agency type, and the page sent is mCurrentPage plus
        // one.
        ApiResponse response = mApiImpl.listAlarmCountStatInfo(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchAlarmCountType, mAgencyType, mAlarmType, mStartDate,
                mEndDate, mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
