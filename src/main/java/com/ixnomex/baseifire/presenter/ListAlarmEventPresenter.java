/*
 * Fetches one page of alarm events for the current agency and posts them to the list listener. The
 * request is filtered by alarm type, manage type, an optional event number and the search key.
 * setManageType stores the value and then calls onParamChanged, while setSearchId only stores its
 * value for the next load. A null response is turned into an error result instead of being read.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 警情事件列表Presenter
 */
public class ListAlarmEventPresenter extends ListAbsPresenter<AlarmEvent> {

    private int mAlarmType;
    private int mManageType;
    private String mSearchId;       //搜索警情编号

    public ListAlarmEventPresenter(Context context, OnLoadDataListener loadListener,
                                   OnListDataListener<AlarmEvent> listDataListener, int alarmType, int manageType) {
        super(context, loadListener, listDataListener);
        mAlarmType = alarmType;
        mManageType = manageType;
    }

    public void setManageType(int mManageType) {
        this.mManageType = mManageType;
        this.onParamChanged();
    }

    public void setSearchId(String searchId){
        mSearchId = searchId;
    }


    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse response = mApiImpl.getAlarmEventItems(
                getLoginUserId(), mCurrentAgency.getAgencyId(), mAlarmType, mManageType, 1,
                mSearchId, mCurrentPage+1, mPageSize, mSearchKey);
        if(response != null){
            if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
                checkListPage(response);
        }else{
            // The error goes out with code -100, a string resource id as the message, no list and
            // no listener.
            postListResult(requestId, -100, R.string.err_alarm_type_nofound, null, loadType, null);
        }
    }
}
