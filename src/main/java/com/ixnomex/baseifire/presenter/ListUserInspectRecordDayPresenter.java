/*
 * Fetches one page of a user's daily inspection records for a date range and search key, and
 * reports it to the list listener. A page set through setPage overrides the presenter's own page
 * counter until it is set back below zero.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListUserInspectRecordDayPresenter extends ListAbsPresenter<UserInspectRecordDay> {

    private long mSearchId;

    public void setSearchId(long searchId) {
        mSearchId = searchId;
    }

    public ListUserInspectRecordDayPresenter(Context context, OnLoadDataListener dataCallback,
                                             OnListDataListener<UserInspectRecordDay> listDataCallback) {
        super(context, dataCallback, listDataCallback);
    }

    /**
     * Negative means no override, and getPage then falls back to mCurrentPage.
     */
    private int page = -1;

    public void setPage(int page) {
        this.page = page;
    }

    private int getPage(){
        if(page < 0){
            return mCurrentPage;
        }else {
            return page;
        }
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // getPage() is zero-based, so an override of 2 requests page 3. The two 1L arguments are
        // fixed.
        ApiResponse<List<UserInspectRecordDay>> res = mApiImpl.getUserInspectRecordDayList(getLoginUserId(), getLoginAgencyId(), mSearchId, 1L, 1L, mStartDate, mEndDate,
                getPage() + 1, mPageSize, mSearchKey);

        if(postListResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), loadType, mListDataListener)){
            checkListPage(res);
        }
    }
}
