/*
 * Fetches one page of alarm records linked to a single alarm event, filtered by manage type and
 * search key, for the current agency. The event id is fixed at construction, and changing the
 * manage type calls onParamChanged.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 警情事件关联警情记录
 */
public class ListAlarmEventDetailPresenter extends ListAbsPresenter<Alarm> {

    private long mAlarmEventId;
    private int mManageType;

    public ListAlarmEventDetailPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Alarm> listDataListener, long alarmEventId, int manageType) {
        super(context, loadListener, listDataListener);
        mAlarmEventId = alarmEventId;
        mManageType = manageType;
    }

    public void setManageType(int mManageType) {
        // The field is set before onParamChanged runs, so anything it starts already sees the new
        // manage type.
        this.mManageType = mManageType;
        this.onParamChanged();
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // Page numbers sent are one-based.
        ApiResponse response = mApiImpl.getAlarmEventDetail(
                getLoginUserId(), mCurrentAgency.getAgencyId(), mAlarmEventId, mManageType,
                mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
