/*
 * Loads paged inspection plan details for one id, filtered by search level, plan type, plan time
 * type, a date range and the search key. The constructor sets the id and the three type codes, and
 * setters can change each of them. setTime stores the range; none of these starts a load. The next
 * list task reads every field as it then stands.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//总队情况 单位类型的 计划查询
public class ListSupervisePlanPresenter extends ListAbsPresenter<SupervisePlanDetail> {
    /**
     * Time type codes feed mSearchPlanTimeType, with 0 as the all case. Search type codes feed
     * mSearchType and pick same level (1) or lower level (2).
     */
    public static final int SEARCH_PLAN_TIME_TYPE_ALL = 0; //时间类型
    public static final int SEARCH_PLAN_TIME_TYPE_CURRENT = 1;
    public static final int SEARCH_PLAN_TIME_TYPE_HISTORY = 2;
    public static final int SEARCH_TYPE_SAME_LEVEL = 1; //查询类型
    public static final int SEARCH_TYPE_LOWER_LEVEL = 2;


    private long mSearchId;
    private int mSearchType;//给单位用 表示本级或下级
    private int mSearchPlanType;//给单位用 表示 本级的扫描类型大类
    private int mSearchPlanTimeType;//给单位用 表示时间类型大类
    /**
     * These are the start and end dates read by this class's request. Only setTime writes them, so
     * they stay null until it is called.
     */
    private String mStartDate, mEndData;

    public ListSupervisePlanPresenter(Context context, OnLoadDataListener loadDataListener,
                                      OnListDataListener<SupervisePlanDetail> onListDataListener,
                                      long id, int seachType, int searchPlanType, int searchPlanTimeType) {
        super(context, loadDataListener, onListDataListener);
        mSearchId = id;
        mSearchType = seachType;
        mSearchPlanType = searchPlanType;
        mSearchPlanTimeType = searchPlanTimeType;
    }

    public void setSearchId(long id) {
        mSearchId = id;
    }

    public void setSearchType(int type) {
        mSearchType = type;
    }

    public void setSearchPlanType(int type) {
        mSearchPlanType = type;
    }

    public void setSearchPlanTimeType(int type) {
        mSearchPlanTimeType = type;
    }

    @Override
    public void setTime(String startDate, String endDate) {
        mStartDate = startDate;
        mEndData = endDate;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // The page sent is mCurrentPage + 1 with mPageSize, after the id, the three type codes and
        // the two dates.
        ApiResponse resp = mApiImpl.listSuperviseInspectPlan(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType,
                mSearchPlanType, mSearchPlanTimeType,
                mStartDate, mEndData,
                mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<SupervisePlanDetail>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
