/*
 * Loads a paged list of agencies for plan overview screens, filtered by search type, plan type,
 * two id strings and the search key. The constructor sets none of these filters, so each keeps its
 * Java default until its setter is called: 0 for the two ints and null for the id strings. Each
 * list task sends the values held at that moment.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//总队情况 中队情况的 取得 总队 中队列表
public class ListSupervisePlanAgencyPresenter extends ListAbsPresenter<Agency> {
    /**
     * These are the codes for setSearchType and setSearchPlanType; 0, the default when a setter is
     * never called, matches none of them.
     */
    public static final int SEARCH_TYPE_FIXED = 1;//固定随机类型
    public static final int SEARCH_TYPE_RANDOM = 2;
    public static final int SEARCH_PLAN_TYPE_DETACHMENT = 1;//中队类型 重大节日 或者 一些 的 判断
    public static final int SEARCH_PLAN_TYPE_BRIGADE = 2;


    private int mSearchType;
    private int mSearchPlanType;
    private String mAgencyIds;
    private String mBridageIds;

    public ListSupervisePlanAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Agency> onListDataListener) {
        super(context, loadDataListener, onListDataListener);
    }

    public void setSearchType(int type) {
        mSearchType = type;
    }

    public void setSearchPlanType(int planType) {
        mSearchPlanType = planType;
    }

    public void setAgencyIds(String ids) {
        mAgencyIds = ids;
    }

    public void setBridageIds(String ids) {
        mBridageIds = ids;
    }

    /**
     * The new size applies from the next list task on and is sent as mPageSize with page
     * mCurrentPage + 1.
     */
    public void setPageSize(int size) {
        mPageSize = size;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // Both id strings are passed as given, with no formatting or null check here.
        ApiResponse resp = mApiImpl.listSuperviseInspectPlanAgency(getLoginUserId(), getLoginAgencyId(),
                mSearchType, mSearchPlanType, mAgencyIds, mBridageIds,
                mCurrentPage + 1, mPageSize, mSearchKey);

        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<Agency>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
