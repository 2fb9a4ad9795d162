/*
 * Pages through agency check statistics under a target agency, narrowed by a status filter, a
 * classification filter and a unit type. The setters only store values. ListAbsPresenter drives
 * doListTask, which sends the current filters, page and search key and delivers each page to the
 * list listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListZHCheckAgencyPresenter extends ListAbsPresenter<CheckAgencyStatInfo> {

    /**
     * These are the values for mSearchCheckAgencyType, and the list starts with ALL.
     */
    public static final int ALL = 1;
    public static final int QUALIFIED = 2;
    public static final int DISQUALIFIED = 3;
    public static final int UNPREPARED = 4;
    public static final int ALARM = 5;

    /**
     * These are the values for mSearchCheckAgencyClassfiyType, the second filter. They use the
     * same numbers 1 to 5 as the status values above, so a value alone does not show which filter
     * it belongs to.
     */
    public static final int UNPREPARED_ALL = 1;
    public static final int UNPREPARED_NO_POINT = 2;
    public static final int UNPREPARED_NO_USER = 3;
    public static final int UNPREPARED_NO_RULE = 4;
    public static final int UNPREPARED_NO_RECORD = 5;
    public static final int UNPREPARED_OVER_RECORD = 6;

    /**
     * Both filters default to 1 (ALL and UNPREPARED_ALL). The unit type has no initializer, so it
     * starts at 0.
     */
    private int mSearchCheckAgencyType = ALL;
    private int mSearchCheckAgencyClassfiyType = UNPREPARED_ALL;
    private int mSearchCheckAgencyUnitType;

    private long mTargetAgencyId;

    public ListZHCheckAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckAgencyStatInfo> listDataListener, long targetAgencyId) {
        super(context, loadDataListener, listDataListener);
        mTargetAgencyId = targetAgencyId;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
    }

    /**
     * The setters accept any int and check none of them against the constants above.
     */
    public void setSearchCheckAgencyType(int searchCheckAgencyType) {
        mSearchCheckAgencyType = searchCheckAgencyType;
    }

    public void setSearchCheckAgencyClassfiyType(int searchCheckAgencyClassfiyType) {
        mSearchCheckAgencyClassfiyType = searchCheckAgencyClassfiyType;
    }

    public void setSearchCheckAgencyUnitType(int unitType) {
        mSearchCheckAgencyUnitType = unitType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // There are nine arguments, in order: user, own agency, target agency, status,
        // classification, unit type, page, page size and search key. With mCurrentPage at 2, the
        // request asks for page 3 at mPageSize rows per page.
        ApiResponse response = mApiImpl.getSelfCheckKAgencyList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchCheckAgencyType, mSearchCheckAgencyClassfiyType, mSearchCheckAgencyUnitType, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<CheckAgencyStatInfo>) response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
