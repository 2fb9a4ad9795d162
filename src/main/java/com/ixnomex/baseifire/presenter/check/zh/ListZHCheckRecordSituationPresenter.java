/*
 * Loads pages of CheckRecordSituation statistics for a search id and search type, within an
 * optional date range and rule. The constructor fixes the search id and type. setTime and
 * setRuleId update the inherited date fields and the rule id, which doListTask reads at call time.
 * Unlike the record list, this request sends no search key.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListZHCheckRecordSituationPresenter extends ListAbsPresenter<CheckRecordSituation>{

    private long mSearchId;
    private int mSearchType;
    private long mRuleId;

    /**
     * These have the same values as CHECK_RECORD_USER and CHECK_RECORD_ENTERPRISE in
     * ZHCheckCheckRecordInfoPresenter.
     */
    public static final int CHECK_USER = 2;
    public static final int CHECK_ENTERPRISE = 1;

    public ListZHCheckRecordSituationPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckRecordSituation> checkRecordSituationOnListDataListener, long searchId, int searchType) {
        super(context, loadDataListener, checkRecordSituationOnListDataListener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
    }

    @Override
    public void setTime(String start, String end) {
        this.mStartDate = start;
        this.mEndDate = end;
    }

    public void setRuleId(long ruleId) {
        this.mRuleId = ruleId;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // Dates are sent unchanged, and are null if setTime was never called; the page sent is
        // mCurrentPage+1.
        ApiResponse<List<CheckRecordSituation>> apiResponse = mApiImpl.getSelfCheckKAgencyRecordStatList(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mStartDate, mEndDate, mCurrentPage+1, mPageSize, mRuleId);
        if(postListResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }
}
