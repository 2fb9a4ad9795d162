/*
 * Fetches one page of a user's inspection records, filtered by search id, date range and search
 * key, and passes it to the list listener. setDate narrows the range to a single day.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.UserInspectRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListUserInspectRecordPresenter extends ListAbsPresenter<UserInspectRecord> {

    private long mSearchId;

    public void setSearchId(long searchId) {
        mSearchId = searchId;
    }

    public void setDate(String date){
        // Start and end get the same string, so the query covers only that date.
        mStartDate = date;
        mEndDate = date;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public ListUserInspectRecordPresenter(Context context, OnLoadDataListener dataCallback,
                                          OnListDataListener<UserInspectRecord> listDataCallback) {
        super(context, dataCallback, listDataCallback);
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // mCurrentPage is zero-based and sent plus one. checkListPage runs only when
        // postListResult returns true.
        ApiResponse<List<UserInspectRecord>> res = mApiImpl.getUserInspectRecordList(getLoginUserId(), getLoginAgencyId(), mSearchId, 1L, 1L, mStartDate, mEndDate,
                mCurrentPage + 1, mPageSize, mSearchKey);


        if(postListResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), loadType, mListDataListener)){
            checkListPage(res);
        }
    }
}
