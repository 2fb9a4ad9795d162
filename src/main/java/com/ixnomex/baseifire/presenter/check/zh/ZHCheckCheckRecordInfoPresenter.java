/*
 * Fetches one CheckRecordSituation summary of check records for a search id and search type,
 * within an optional date range, search key and rule. It keeps its own date and key fields instead
 * of inherited ones and sets them through its own setters. When get() starts the inherited task,
 * it sends a single request. The result goes to the OnGetDataListener given to the constructor.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckCheckRecordInfoPresenter extends BasePresenter{

    private long mSearchId;
    private int mSearchType;

    // 1表示巡查记录，2表示合格记录，3表示超时记录，4表示普通检查记录，5未通过记录，6长期未整改记录, 7整改完成记录
    public static final int CHECK_RECORD_TYPE_PATROL = 1;
    public static final int CHECK_RECORD_TYPE_QUALIFIED = 2;
    public static final int CHECK_RECORD_TYPE_OVERTIME = 3;
    public static final int CHECK_RECORD_TYPE_ORDINARY = 4;
    public static final int CHECK_RECORD_TYPE_SEVER = 5;
    public static final int CHECK_RECORD_TYPE_DISQUALIFIED = 6;
    public static final int CHECK_RECORD_TYPE_DEAL = 7;

    // 1表示企业，2表示用户，3表示巡查点
    public static final int CHECK_RECORD_ENTERPRISE = 1;
    public static final int CHECK_RECORD_USER = 2;
    public static final int CHECK_RECORD_POINT = 3;

    private int mSearchCheckRecordType;
    /**
     * These are this class's own fields, so setTime here does not touch the date state of the list
     * presenters. Each stays null until setTime is called.
     */
    private String mStartDate;
    private String mEndDate;
    private String mSearchKey;
    /**
     * Stays 0 until setRuleId is called.
     */
    private long mRuleId;
    private OnGetDataListener<CheckRecordSituation> succb;

    public ZHCheckCheckRecordInfoPresenter(Context context, OnLoadDataListener loadDataListener, long searchId, int searchType, int searchCheckRecordType, OnGetDataListener<CheckRecordSituation> getDataListener) {
        super(context, loadDataListener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
        this.mSearchCheckRecordType = searchCheckRecordType;
        this.succb = getDataListener;
    }


    public void setTime(String start, String end) {
        this.mStartDate = start;
        this.mEndDate = end;
    }

    public void setSearchCheckRecordType(int searchCheckRecordType) {
        this.mSearchCheckRecordType = searchCheckRecordType;
    }

    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    public void setRuleId(long ruleId) {
        this.mRuleId = ruleId;
    }

    /**
     * Call this after the setters; doTask reads the fields when the task runs, not when they are
     * set.
     */
    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // Dates and key are sent as stored, which is null when they were never set.
        ApiResponse<CheckRecordSituation> apiResponse = mApiImpl.getSelfCheckKAgencyRecordInfo(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType,
                mStartDate, mEndDate, mSearchKey, mRuleId);
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), succb);
    }
}
