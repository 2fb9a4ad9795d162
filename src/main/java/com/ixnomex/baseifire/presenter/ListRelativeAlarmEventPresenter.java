/*
 * Fetches alarms related to one alarm event one page at a time, filtered by the search key. Each
 * page is posted to the list listener, and paging follows the response only when the post
 * succeeds.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListRelativeAlarmEventPresenter extends ListAbsPresenter<Alarm> {

    public ListRelativeAlarmEventPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Alarm> listDataListener, long alarmEventId) {
        super(context, loadDataListener, listDataListener);
        this.alarmEventId = alarmEventId;
    }

    private long alarmEventId;

    @Override
    protected void doListTask(long requestId, int loadType) {

        // The alarm event id is fixed at construction. The agency id is read from mCurrentAgency.
        ApiResponse apiRet = mApiImpl.listRelativeAlarm(getLoginUserId(), mCurrentAgency.getAgencyId(), alarmEventId, mCurrentPage + 1, mPageSize, mSearchKey);

        // When apiRet is null, this method posts nothing, so the listeners receive no result from
        // this call.
        if(apiRet != null) {
            if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Alarm>) apiRet.getObj(), loadType, mListDataListener)) {
                checkListPage(apiRet);
            }
        }
    }
}
