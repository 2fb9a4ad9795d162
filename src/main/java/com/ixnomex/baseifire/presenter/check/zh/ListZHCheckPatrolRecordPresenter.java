/*
 * Loads pages of CheckRecord items for the logged-in user's agency. The request is filtered by
 * search id and type, record type, an optional date range, search key and rule id. The constructor
 * and setters write the fields, and doListTask reads them when the inherited task runs it, so
 * changes apply on the next load.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Description:获取企业内的巡查记录列表
 */
public class ListZHCheckPatrolRecordPresenter extends ListAbsPresenter<CheckRecord>{

    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckRecordType;
    private long mRuleId;

    /**
     * The last argument fills mSearchCheckRecordType.
     */
    public ListZHCheckPatrolRecordPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckRecord> onListDataListener,
                                         long searchId, int searchType, int searchCheckRecordType) {
        super(context, loadDataListener, onListDataListener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
        this.mSearchCheckRecordType = searchCheckRecordType;
    }

    public void setSearchCheckRecordType(int searchCheckRecordType) {
        this.mSearchCheckRecordType = searchCheckRecordType;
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
        // Type 7 is the value of CHECK_RECORD_TYPE_DEAL in ZHCheckCheckRecordInfoPresenter, and it
        // is sent with null dates. The fields themselves are cleared, so a range set by setTime is
        // lost for later loads of any type until setTime is called again.
        if(mSearchCheckRecordType == 7)
        {
            mStartDate = null;
            mEndDate = null;
        }
        // The page sent is mCurrentPage+1, for example 2 when the counter is 1.
        ApiResponse<List<CheckRecord>> apiResponse = mApiImpl.getSelfCheckKAgencyRecordList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchCheckRecordType, mStartDate, mEndDate, mCurrentPage+1, mPageSize, mSearchKey, mRuleId);
        if(postListResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }
}
