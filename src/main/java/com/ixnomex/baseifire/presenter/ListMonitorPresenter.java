/*
 * Fetches monitors one page at a time for a given enterprise and the search key. Each page is
 * posted to the list listener, and paging follows the response only when the post succeeds.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMonitorPresenter extends ListAbsPresenter<Monitor> {

    public ListMonitorPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Monitor> listDataListener, Agency enterprise) {
        // The enterprise becomes the presenter's agency through the four-argument super
        // constructor. Its agency id is then sent with every page request.
        super(context, loadDataListener, listDataListener, enterprise);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse apiRet = mApiImpl.getMonitorList(getLoginUserId(), mCurrentAgency.getAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);
        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Monitor>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
