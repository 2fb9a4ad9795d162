/*
 * Loads one page of daily reports for the current agency through mApiImpl.getDailyReportList and
 * posts the list to the listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDailyReportPresenter extends ListAbsPresenter<DailyReport> {

    public ListDailyReportPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<DailyReport> callback) {
        super(context, loadCallback, callback);
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The agency id comes from mCurrentAgency rather than getLoginAgencyId, so mCurrentAgency
        // must be non-null when the task runs; the page sent is mCurrentPage + 1.
        ApiResponse<List<DailyReport>> response = mApiImpl.getDailyReportList(getLoginUserId(),
                mCurrentAgency.getAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
