/*
 * Fetches one page of urge records for one alarm event, whose id is fixed at construction, through
 * the event report detail call. Results reach the list listener through postListResult, and a true
 * return passes the response to checkListPage.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Urge;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 催办记录列表
 */
public class ListAlarmUrgePresenter extends ListAbsPresenter<Urge> {

    private long mAlarmEventId;

    public ListAlarmUrgePresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Urge> listDataListener, long eventId) {
        super(context, loadListener, listDataListener);
        mAlarmEventId = eventId;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // Besides the event id, only paging and the search key narrow the request; page numbers
        // sent are one-based.
        ApiResponse response = mApiImpl.getAlarmEventReportDetail(
                getLoginUserId(), mCurrentAgency.getAgencyId(), mAlarmEventId,
                mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
