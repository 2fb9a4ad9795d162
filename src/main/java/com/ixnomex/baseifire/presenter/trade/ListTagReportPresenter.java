/*
 * Pages through TradeDailyReport rows for the agency in mCurrentAgency, filtered by tag ids and a
 * date type. Both filters come from the constructor and can be replaced with setTabIds and
 * setDateType. doListTask reads them on each page load, posts the page, and runs checkListPage
 * only when posting succeeds.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.trade.TradeDailyReport;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTagReportPresenter extends ListAbsPresenter<TradeDailyReport> {

    private String tagIds;
    private int dateType;

    public ListTagReportPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<TradeDailyReport> listDataListener, String tagIds, int dateType) {
        super(context, loadDataListener, listDataListener);
        this.tagIds = tagIds;
        this.dateType = dateType;
    }

    /**
     * Neither setter reloads the list: a new value is used from the next doListTask onward, so
     * pages already loaded keep the old filter.
     */
    public void setTabIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {

        // Requests page mCurrentPage + 1; for example, page 3 when the counter is 2.
        ApiResponse<List<TradeDailyReport>> response = mApiImpl.getTradeDailyReportList(getLoginUserId(),
                mCurrentAgency.getAgencyId(), tagIds, dateType, mCurrentPage + 1, mPageSize, mSearchKey);

        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
