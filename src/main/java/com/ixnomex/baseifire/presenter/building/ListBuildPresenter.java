/*
 * Fetches one page of buildings for the logged-in user and agency, filtered by the base class's
 * search key, and hands it to mListDataListener. Paging state advances through checkListPage only
 * after postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 获取建筑物列表
 */
public class ListBuildPresenter extends ListAbsPresenter<BuildInfo>{

    public static final int CHECK_STATUS_PASS = 1442;
    public static final int CLASSIFY_STATUS_PASS = 1452;

    public ListBuildPresenter(Context context, OnLoadDataListener loadDto, OnListDataListener<BuildInfo> listDto) {
        super(context, loadDto, listDto);
    }

    @Override
    protected void doListTask(long taskTime, int loadType) {
        // Pages are requested from one: with mCurrentPage at 0 this asks for page 1 of mPageSize
        // rows.
        ApiResponse<List<BuildInfo>> apiResponse = mApiImpl.getBuildingInfoList(getLoginUserId(), getLoginAgencyId(), (mCurrentPage+1), mPageSize, mSearchKey);
        if (postListResult(taskTime, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }

}
