/*
 * Fetches the check-record situation for one id within a date range and delivers a
 * CheckRecordSituation to the success callback. The id and the dates come from the constructor and
 * can be replaced by setters, while the search type has only a setter. doTask reads every field
 * when it runs, so changes apply to the next get().
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 检查单位，个人（和检查记录）
 */

public class CheckSmallAgencyRecordInfoPresenter extends BasePresenter {

    public static final int CHECK_AGENCY_ENTERPRISE = 1;  //查询=企业（自建单位）
    public static final int CHECK_AGENCY_HIDDEN = 2;      //查询=隐患

    /**
     * These codes overlap in value with the search-type constants. For example, 2 is a
     * hidden-danger search type but a qualified unit here, so the meaning depends on which setting
     * receives the value.
     */
    public static final int CHECK_AGENCY_TYPE_PATROL = 1;      //动态参数：巡查
    public static final int CHECK_AGENCY_TYPE_QUALIFIED = 2;   //合格单位
    public static final int CHECK_AGENCY_TYPE_OVERTIME = 3;   //逾期单位
    public static final int CHECK_AGENCY_TYPE_ORDINARY = 4;   //普通单位
    public static final int CHECK_AGENCY_TYPE_SEVER = 5;      //重大安全隐患单位

    public static final int CHECK_USER = 3;     //查询=人员（重点岗位人员）

    /**
     * This stays 0 unless setSearchType is called, because the constructor does not take a type.
     */
    private int mSearchType;            //查询的类型：1 = 企业；2 = 隐患；3 = 检查人员；
    private long mSearchId;
    private String mStartDate;
    private String mEndDate;

    private OnGetDataListener<CheckRecordSituation> succb;

    public CheckSmallAgencyRecordInfoPresenter(Context context, OnLoadDataListener listener, long id,
                                               String start, String end, OnGetDataListener<CheckRecordSituation> succb) {
        super(context, listener);
        this.mSearchId = id;
        this.mStartDate = start;
        this.mEndDate = end;
        this.succb = succb;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setSearchType(int type) {
        this.mSearchType = type;
    }

    /**
     * This replaces both bounds together. The strings are not parsed or validated here, and they
     * are sent as they are.
     */
    public void setTime(String startTime, String endTime) {
        this.mStartDate = startTime;
        this.mEndDate = endTime;
    }

    public void get() {
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<CheckRecordSituation> response = mApiImpl.getSelfCheckSAgencyRecordInfo(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mStartDate, mEndDate);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
