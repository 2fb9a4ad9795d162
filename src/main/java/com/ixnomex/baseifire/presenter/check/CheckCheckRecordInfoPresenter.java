/*
 * Queries check records for one search target and returns them as a CheckRecordSituation. The
 * target ID, target category and record category come from the constructor. The record category,
 * date range and keyword can be changed by setters. doTask passes these six fields with the
 * logged-in user and agency to getSelfCheckRecordInfo and hands the response to postResult.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 查看自检单位的检查记录
 *
 */

public class CheckCheckRecordInfoPresenter extends BasePresenter {
    private long mSearchId;//要搜索的ID
    private int mSearchType;//要搜索单位的分类，是企业还是本单位的人员
    private int mSearchCheckRecordType;//要搜索的检查记录的分类

    /**
     * Values for the search category. The numbers repeat in the record-type group below, where 1
     * is both CHECK_RECORD_ENTERPRISE and CHECK_RECORD_TYPE_PATROL, so a constant only means
     * something in the argument it is passed as.
     */
    public static final int CHECK_RECORD_ENTERPRISE = 1;    //企业的
    public static final int CHECK_RECORD_USER        = 2;    //人员的
    public static final int CHECK_RECORD_HIDDEN = 4;    //自检隐患

    public static final int CHECK_RECORD_TYPE_PATROL = 1;
    public static final int CHECK_RECORD_TYPE_QUALIFIED = 2;
    public static final int CHECK_RECORD_TYPE_OVERTIME = 3;
    public static final int CHECK_RECORD_TYPE_ORDINARY = 4;
    public static final int CHECK_RECORD_TYPE_SEVER = 5;
    public static final int CHECK_RECORD_TYPE_DISQUALIFIED = 6;
    public static final int CHECK_RECORD_TYPE_DEAL = 7;
    public static final int CHECK_RECORD_POINT = 3;    //自检点位

    /**
     * The dates and keyword have no constructor argument and stay null until setTime or
     * setSearchKey is called; a null is passed to the API as it is.
     */
    private String mStartDate;
    private String mEndDate;
    private String mSearchKey;  //搜索关键字

    private OnGetDataListener<CheckRecordSituation> succb;

    public CheckCheckRecordInfoPresenter(Context context,
                                   OnLoadDataListener loadDataListener,
                                   long searchId, int searchType, int searchCheckRecordType,
                                   OnGetDataListener<CheckRecordSituation> suc){
        super(context, loadDataListener);
        mSearchId = searchId;
        mSearchType = searchType;
        mSearchCheckRecordType = searchCheckRecordType;
        succb = suc;
    }

    public void setTime(String startDate,String endDate)
    {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
    }
    public void setSearchCheckRecordType(int searchCheckRecordType)
    {
        this.mSearchCheckRecordType= searchCheckRecordType;
    }

    public void setSearchKey(String searchKey)
    {
        this.mSearchKey = searchKey;
    }
    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<CheckRecordSituation> response =
                mApiImpl.getSelfCheckRecordInfo(getLoginUserId(), getLoginAgencyId(),mSearchId ,mSearchType ,mSearchCheckRecordType,mStartDate,mEndDate,mSearchKey);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }



}
