/*
 * Fetches one page of raw alarm source records for one device id fixed at construction, limited by
 * date range and search key. The start and end dates are not declared here, so the inherited
 * fields are sent. A true result from postListResult passes the response to checkListPage.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.RawAlarm;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 报警源记录列表Presenter
 */
public class ListAlarmRawPresenter extends ListAbsPresenter<RawAlarm> {

    private long mDtuId;

    public ListAlarmRawPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<RawAlarm> listDataListener, long dtuId) {
        super(context, loadListener, listDataListener);
        mDtuId = dtuId;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // Page is one-based: mCurrentPage 0 requests page 1.
        ApiResponse response = mApiImpl.getRawAlarmItems(
                getLoginUserId(), mCurrentAgency.getAgencyId(), mDtuId,
                mStartDate, mEndDate,
                mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
