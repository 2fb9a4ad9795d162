/*
 * Loads one page of agencies for the current agency and posts the result to the list listener. The
 * request carries paging, the search key, sort type, agency type and the presenter's load type. A
 * true result from postListResult sends the response to checkListPage, and a successful response
 * is cached through the inherited doCache.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 企事业单位列表presenter
 */
public class ListAgencyPresenter extends ListAbsAgencyPresenter<Agency> {

    public ListAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Agency> listDataListener, int agencyType, int loadType) {
        super(context, loadListener, listDataListener, agencyType, loadType);
    }

    public ListAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<Agency> listDataListener, int agencyType, int loadType, Agency linkedAgency) {
        super(context, loadListener, listDataListener, agencyType, loadType, linkedAgency);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // mLoadType is a field, separate from this method's loadType argument, which only reaches
        // postListResult and doCache.
        ApiResponse response = mApiImpl.getAgencyList(getLoginUserId(), mCurrentAgency.getAgencyId(),
                mCurrentPage+1, mPageSize, mSearchKey, mSortType, mAgencyType, mLoadType);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);

        if(response.isSuccess())
            doCache((List) response.getObj(), loadType);
    }
}
