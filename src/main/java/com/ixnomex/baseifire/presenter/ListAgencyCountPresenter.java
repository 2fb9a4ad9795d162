/*
 * Loads one page of agency count rows for the current agency and hands them to the list listener.
 * doListTask asks the API with the sort type, the next page number, the page size and the search
 * key. When postListResult returns true, the response also goes to checkListPage. Every successful
 * response is then passed to the inherited doCache, whether or not postListResult returned true.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyCount;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 单位统计列表presenter
 */
public class ListAgencyCountPresenter extends ListAbsAgencyPresenter<AgencyCount> {

    public ListAgencyCountPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AgencyCount> listDataListener, int sortType, int mAgencyType) {
        super(context, loadListener, listDataListener, sortType, mAgencyType);
    }

    public ListAgencyCountPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<AgencyCount> listDataListener, int sortType, int mAgencyType, Agency linkedAgency) {
        super(context, loadListener, listDataListener, sortType, mAgencyType, linkedAgency);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // Pages sent are one-based: with mCurrentPage at 0 the request asks for page 1.
        ApiResponse response = mApiImpl.getAgencyCountList(getLoginUserId(), mCurrentAgency.getAgencyId(),
                mSortType, mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);

        if(response.isSuccess())
            doCache((List) response.getObj(), loadType);
    }
}
