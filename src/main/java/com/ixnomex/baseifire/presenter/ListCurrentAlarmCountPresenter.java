/*
 * Requests alarm rankings for a chosen area from mApiImpl.listCurrentAlarmCount and posts them to
 * the list listener. Four setters store the area id, area type, ranking kind and alarm type.
 * doListTask reads these fields when it runs, together with the current page and page size.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmRanking;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCurrentAlarmCountPresenter extends ListAbsPresenter<AlarmRanking>{

    /**
     * 搜索告警设备数量排名
     */
    public static final int SEARCH_ALARM_DEVICE_RANKING = 1;
    /**
     * 搜索告警占比
     */
    public static final int SEARCH_ALARM_PERCENT_RANKING = 2;

    private int mSearchAlarmCountType;//搜索类型,当前告警情况 1:告警设备数量排名  2:告警占比
    private int mAgencyType; //辖区类型
    private long mSearchId; //搜索辖区的id
    private int mAlarmType; //告警类型


    /**
     * Search id, area type, ranking kind and alarm type all start at 0 until their setters are
     * called.
     */
    public ListCurrentAlarmCountPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<AlarmRanking> callback) {
        super(context, loadCallback, callback);
    }

    public void setSearchId(long searchId){
        this.mSearchId = searchId;
    }

    public void setAgencyType(int agencyType){
        this.mAgencyType = agencyType;
    }

    public void setSearchAlarmCountType(int searchAlarmCountType){
        mSearchAlarmCountType = searchAlarmCountType;
    }

    public void setAlarmType(int alarmType){
        mAlarmType = alarmType;
    }

    public void setPageSize(int pageSize){
        mPageSize = pageSize;
    }


    @Override
    protected void doListTask(long taskId, int loadType) {
        // The server page is mCurrentPage + 1, so a current page of 0 asks for page 1.
        ApiResponse<List<AlarmRanking>> response = mApiImpl.listCurrentAlarmCount(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mAgencyType, mSearchAlarmCountType, mAlarmType, mCurrentPage + 1,
                mPageSize);
        // The page check runs only when postListResult returns true.
        if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
