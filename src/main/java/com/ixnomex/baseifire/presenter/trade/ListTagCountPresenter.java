/*
 * Pages through TagCount entries for the logged-in agency, using mSearchKey as the search filter.
 * Each page from doListTask goes to the list listener, and checkListPage runs only if
 * postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.trade.TagCount;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTagCountPresenter extends ListAbsPresenter<TagCount> {

    public ListTagCountPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<TagCount> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {
        // The login user id is passed as both the first and the third argument, and the page is
        // mCurrentPage + 1.
        ApiResponse<List<TagCount>> response = mApiImpl.getTagCountList(getLoginUserId(),
                getLoginAgencyId(), getLoginUserId(), mCurrentPage+1, mPageSize, mSearchKey);
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
