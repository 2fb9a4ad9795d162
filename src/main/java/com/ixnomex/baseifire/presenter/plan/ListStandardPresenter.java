/*
 * Loads standards for the current agency a page at a time. The standard list type given to the
 * constructor is stored in the inherited load type field, and the request sends that field, not
 * the loadType argument. The argument goes only to postListResult, and paging is checked when that
 * call succeeds.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Standard;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListStandardPresenter extends ListAbsPresenter<Standard> {

    public ListStandardPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Standard> listDataListener, int lstStandardType) {
        super(context, loadListener, listDataListener);
        mLoadType = lstStandardType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse resp = mApiImpl.getStandardList(getLoginUserId(), mCurrentAgency.getAgencyId(), mLoadType, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<Standard>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
