/*
 * Fetches one page of buildings for the current agency, posts it to the list listener, then copies
 * every successful page into a per-agency cache. The cache is a static map keyed by agency id, so
 * all instances share it. A refresh empties that agency's list before adding, and other load types
 * append. Caching depends only on response.isSuccess, not on what postListResult returned.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Comment: 单位建筑列表
 */
public class ListBuildingPresenter extends ListAbsPresenter<Building> {

    /**
     * Keeps agencies in insertion order; each value holds that agency's cached buildings.
     */
    private static LinkedHashMap<Long, List<Building>> mBuildingCache = new LinkedHashMap<>();

    public ListBuildingPresenter(Context context, OnLoadDataListener loadListener,
                                 OnListDataListener<Building> listDataListener, Agency linkedAgency) {
        super(context, loadListener, listDataListener, linkedAgency);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse response = mApiImpl.getBuildingList(getLoginUserId(), mCurrentAgency.getAgencyId(),
                mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);

        if(response.isSuccess())
            doCache((List) response.getObj(), loadType);
    }

    private void doCache(List<Building> buildings, int loadType){
        List<Building> agencyList = mBuildingCache.get(mCurrentAgency.getAgencyId());
        if(agencyList == null){
            agencyList = new ArrayList<>();
            mBuildingCache.put(mCurrentAgency.getAgencyId(), agencyList);
        }

        // Load type 2 starts this agency's cache over
        if(loadType == LIST_DATA_OPERATE_REFRESH)
            agencyList.clear();

        // E.g. a refresh with 10 buildings leaves 10 in the list, and a next page of 10 with
        // another load type makes 20.
        for(Building building : buildings){
            agencyList.add(building);
        }
    }
}
