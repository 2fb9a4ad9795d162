/*
 * Fetches one page of alarm event reports for the current agency, sending the login user's type
 * along with the page, page size and search key. The result goes to the list listener through
 * postListResult, and a true return passes the response to checkListPage.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * <pre>
 *     desc   : 警情事件列表
 * </pre>
 */
public class ListAlarmReportPresenter extends ListAbsPresenter<AlarmEvent>{

    public ListAlarmReportPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AlarmEvent> listDataListener) {
        super(context, loadListener, listDataListener);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // Page sent is mCurrentPage plus one.
        ApiResponse response = mApiImpl.getAlarmEventReportList(
                getLoginUserId(), mCurrentAgency.getAgencyId(), getLoginUserType(),
                mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
