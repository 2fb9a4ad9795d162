/*
 * Pages through TradeInspectAgency rows for the logged-in agency, filtered by tag ids and a date
 * type fixed at construction. doListTask requests page mCurrentPage + 1 and posts it to the list
 * listener; checkListPage runs only when postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTradeCheckPresenter extends ListAbsPresenter<TradeInspectAgency> {

    private String tagIds;
    private int dateType;

    public ListTradeCheckPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<TradeInspectAgency> listDataListener, String tagIds, int dateType) {
        super(context, loadDataListener, listDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {
        // tagIds and dateType have no setters, so every page from one presenter uses the
        // constructor values, and a different filter needs a new presenter.
        ApiResponse<List<TradeInspectAgency>>  response = mApiImpl.getTradeInspectAgencyList(getLoginUserId(),
                getLoginAgencyId(), tagIds, dateType, mCurrentPage+1, mPageSize, mSearchKey);
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
