/*
 * Loads pages of CheckPoint items for the logged-in user's agency through the inherited list flow
 * of ListAbsPresenter. Callers set search id, search type, check-point type and rule id through
 * the constructor and the setters. When the base class runs doListTask, it reads every field at
 * that moment, so a setter takes effect on the next load. Results go to the list listener given to
 * the constructor.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Description:获取企业内的巡查点列表
 */
public class ListZHCheckPatrolPointPresenter extends ListAbsPresenter<CheckPoint>{

    private long mSearchId;
    private int mSearchType;
    private int mSearchCheckPointType;
    /**
     * Set only by the constructor; it has no setter, so it stays fixed for the life of the
     * presenter.
     */
    private int mPointType;
    /**
     * Stays 0 until setRuleId is called, and that 0 is sent as it is.
     */
    private long mRuleId;

    public ListZHCheckPatrolPointPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckPoint> onListDataListener,
                                         long searchId, int searchType, int searchCheckPointType, int pointType) {
        super(context, loadDataListener, onListDataListener);
        this.mSearchId = searchId;
        this.mSearchType = searchType;
        this.mSearchCheckPointType = searchCheckPointType;
        this.mPointType = pointType;
    }

    public void setSearchId(long searchId) {
        this.mSearchId = searchId;
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public void setSearchCheckPointType(int searchCheckPointType) {
        this.mSearchCheckPointType = searchCheckPointType;
    }

    @Override
    public void setSearchKey(String searchKey) {
        this.mSearchKey = searchKey;
    }

    public void setRuleId(long ruleId) {
        this.mRuleId = ruleId;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The page sent is mCurrentPage+1, so a counter of 0 requests page 1.
        ApiResponse<List<CheckPoint>> apiResponse = mApiImpl.getSelfCheckKAgencyPointList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchCheckPointType, mPointType, mCurrentPage+1, mPageSize, mSearchKey, mRuleId);
        // checkListPage runs only when postListResult returns true.
        if(postListResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }
}
