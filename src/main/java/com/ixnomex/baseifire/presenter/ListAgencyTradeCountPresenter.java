/*
 * Fetches trade count chart data for a target agency in one request, with no page number or page
 * size, and posts it to the list listener. The target agency id comes from the constructor and can
 * be replaced through setmTargetAgencyId. The search type is set through setmSearchType and stays
 * 0 until then. A true result from postListResult passes the response to checkListPage.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 单位行业统计列表
 */
public class ListAgencyTradeCountPresenter extends ListAbsPresenter<ChartData> {

    /**
     * Named values for the search type; setmSearchType stores any int without checking it against
     * them.
     */
    public static final int SEARCH_TYPE_ALL_AGENCY = 0; //所有单位
    public static final int SEARCH_TYPE_POPULATED = 1;  //人口密集型
    public static final int SEARCH_TYPE_HIGHEST    = 2; //高层建筑
    public static final int SEARCH_TYPE_KEY_AGENCY = 3; //重点单位
    public static final int SEARCH_TYPE_ORDINARY_AGENCY = 4; //普通单位
    public static final int SEARCH_TYPE_SMALL_AGENCY = 5;   //小单位

    private long mTargetAgencyId;
    private int mSearchType;

    public ListAgencyTradeCountPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<ChartData> listDataListener, long agencyId) {
        super(context, loadListener, listDataListener);
        mTargetAgencyId = agencyId;
    }

    public void setmTargetAgencyId(long mTargetAgencyId) {
        this.mTargetAgencyId = mTargetAgencyId;
    }

    public void setmSearchType(int mSearchType) {
        this.mSearchType = mSearchType;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse response = mApiImpl.listAgencyTradeCount(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchType);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
