/*
 * Fetches alarm statistics for one agency node over a date range, filtered by alarm type. The
 * constructor and the setters fill the fields for search id, node type, alarm type and dates. get
 * starts the request, and doTask sends them all and posts the AlarmAnalyze result.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AlarmCountStatInfoPresenter extends BasePresenter {

    //类型：1-父节点，2-继承某个单位的子节点消息
    private int mAgencyType;
    //报警类型
    private int mAlarmType;
    //时间 开始与结束
    private String mStartDate;
    private String mEndDate;

    private long mSearchId;  //1:当前父单位 2: 当前需要子级单位ID

    private OnGetDataListener<AlarmAnalyze> succb;
    /**
     * Sets the search id and alarm type. mAgencyType stays 0 and both dates stay null until their
     * setters run.
     */
    public AlarmCountStatInfoPresenter(Context context, OnLoadDataListener loadDataListener, long agencyId,
                                       int alarmType, OnGetDataListener<AlarmAnalyze> succb) {
        super(context, loadDataListener);
        this.mSearchId = agencyId;
        this.mAlarmType = alarmType;
        this.succb = succb;
    }

    /**
     *
     * @param agencyId 1:当前父单位 2: 当前需要子级单位ID
     */
    public void setSearchId(long agencyId){
        this.mSearchId = agencyId;
    }

    /**
     * 设置类型-1：父单位，2:子单位
     *
     * @param agencyType
     */
    public void setAgencyType(int agencyType){
        this.mAgencyType = agencyType;
    }

    public void setAlarmType(int type){
        this.mAlarmType = type;
    }

    /**
     * Both strings are stored unchanged, and no format check is made here.
     */
    public void setTime(String startTime, String endTime){
        this.mStartDate = startTime;
        this.mEndDate = endTime;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // All five query fields are read when the task runs, so changes made before get are picked
        // up.
        ApiResponse response = mApiImpl.getAlarmCountStatInfo(getLoginUserId(), getLoginAgencyId(), mSearchId,
                mAgencyType, mAlarmType, mStartDate, mEndDate);
        postResult(taskId, response.getFlag(), response.getMsg(), (AlarmAnalyze)response.getObj(), succb);
    }
}
