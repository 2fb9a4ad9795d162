/*
 * Fetches one page of alarm-event urge records for the current agency, filtered by the search key,
 * and hands it to the list listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Urge;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListUrgePresenter extends ListAbsPresenter<Urge> {

    public ListUrgePresenter(Context context, OnLoadDataListener dataCallback,
                             OnListDataListener<Urge> listDataCallback) {
        super(context, dataCallback, listDataCallback);
    }

    @Override
    protected void doListTask(long taskId, int loadType) {

        // The page counter is zero-based here and sent one-based, so page 0 is requested as page
        // 1.
        ApiResponse<List<Urge>> res = mApiImpl.getAlarmEventUrgeList(getLoginUserId(), mCurrentAgency.getAgencyId(),
                mCurrentPage + 1, mPageSize, mSearchKey);

        // Paging state is checked only when postListResult returns true.
        if(postListResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), loadType, mListDataListener)){
            checkListPage(res);
        }
    }
}
