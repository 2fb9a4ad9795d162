/*
 * Pages through TradeAlarmAgency rows for the logged-in agency, filtered by tag ids and a date
 * type fixed at construction. The base class calls doListTask on each load. It requests page
 * mCurrentPage + 1, posts the result to the list listener, and updates paging with checkListPage
 * only when postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTradeAlarmPresenter extends ListAbsPresenter<TradeAlarmAgency> {

    private String tagIds;
    private int dateType;

    public ListTradeAlarmPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<TradeAlarmAgency> listDataListener, String tagIds, int dateType) {
        super(context, loadDataListener, listDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {
        // Uses getLoginAgencyId rather than mCurrentAgency, so the query always targets the login
        // agency.
        ApiResponse<List<TradeAlarmAgency>>  response = mApiImpl.getTradeAlarmAgencyList(getLoginUserId(), getLoginAgencyId(),
                tagIds, dateType, mCurrentPage+1, mPageSize, mSearchKey);
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
