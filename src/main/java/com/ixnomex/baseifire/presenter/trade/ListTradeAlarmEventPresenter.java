/*
 * Pages through AlarmEvent records for the agency in mCurrentAgency, filtered by tag ids, date
 * type, alarm type and manage type. All four filters come from the constructor, and only manage
 * type can be changed later. doListTask builds the request from the current filters and handles a
 * null response on its own path; otherwise it posts the page and updates paging.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTradeAlarmEventPresenter extends ListAbsPresenter<AlarmEvent> {

    private String tagIds;
    private int dateType;
    private int alarmType;
    private int manageType;

    public ListTradeAlarmEventPresenter(Context context, OnLoadDataListener loadDataListener,
                                        OnListDataListener<AlarmEvent> listDataListener, int alarmType, int manageType, String tagIds, int dateType) {
        super(context, loadDataListener, listDataListener);
        this.alarmType = alarmType;
        this.manageType = manageType;
        this.tagIds = tagIds;
        this.dateType = dateType;
    }

    /**
     * Calls onParamChanged right after storing the type, so the new value is already in place when
     * that base-class hook runs.
     */
    public void setManageType(int type){
        this.manageType = type;
        onParamChanged();
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {

        ApiResponse<List<AlarmEvent>> response = mApiImpl.getTagAgencyAlarmEventList(getLoginUserId(), mCurrentAgency.getAgencyId(), tagIds, dateType,
                alarmType, manageType, mCurrentPage+1, mPageSize, mSearchKey);
        // When the API returns no response object, a -100 flag and the err_alarm_type_nofound
        // string resource are posted with no data and no listener, and checkListPage is skipped.
        if(response == null){
            postListResult(currentTaskId, -100, R.string.err_alarm_type_nofound, null, loadType, null);
            return;
        }

        // Reached only with a non-null response; paging is updated only when this post succeeds.
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
