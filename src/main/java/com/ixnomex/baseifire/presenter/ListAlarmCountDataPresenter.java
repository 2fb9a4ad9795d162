/*
 * Fetches alarm count percentages for one search id and alarm type over a date range in a single
 * request, with no paging arguments, and posts them to the list listener. Search id and alarm type
 * come from the constructor and can be changed through setters. The dates stay null until setTime
 * is called, and each setter only stores its value.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEnterprisePercent;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 警情数据统计列表Presenter
 */
public class ListAlarmCountDataPresenter extends ListAbsPresenter<AlarmEnterprisePercent> {

    private long mSearchId;
    private int mAlarmType;
    private String mStartDate;
    private String mEndDate;

    public ListAlarmCountDataPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AlarmEnterprisePercent> listDataListener, long searchId, int type) {
        super(context, loadListener, listDataListener);
        mSearchId = searchId;
        mAlarmType = type;
    }

    public void setSearchId(long mSearchId) {
        this.mSearchId = mSearchId;
    }

    public void setAlarmType(int mAlarmType) {
        this.mAlarmType = mAlarmType;
    }

    /**
     * Writes this class's own date fields, which are the ones doListTask sends.
     */
    @Override
    public void setTime(String startTime, String endTime) {
        mStartDate = startTime;
        mEndDate = endTime;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse response = mApiImpl.listAlarmCountData(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mAlarmType, mStartDate, mEndDate);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
