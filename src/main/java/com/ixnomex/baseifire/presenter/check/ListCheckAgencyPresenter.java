/*
 * Loads a paged, searchable list of agency check statistics under one target agency. The list is
 * filtered by check type, classification type and unit type. Callers set the filters through
 * setters. doListTask then sends them with the search key, page number and page size, and passes
 * the page to the list listener.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCheckAgencyPresenter extends ListAbsPresenter<CheckAgencyStatInfo> {
/**
 * Inside this class, only ALL is used, as the default check type. Any int passed to the setters is
 * sent to the server unchanged.
 */
public static final int ALL = 1;
    public static final int QUALIFIED = 2;
    public static final int DISQUALIFIED = 3;
    public static final int UNPREPARED = 4;
    public static final int ALARM = 5;
    public static final int EXIST_HIDDEN = 6;
    public static final int COMPLETE_REMEDAINION = 7;
    public static final int OVERTIME = 8;

    /**
     * A second set of codes that reuses the values 1 to 6, so a number alone does not show which
     * set it came from. This class uses none of them itself.
     */
    public static final int UNPREPARED_ALL = 1;
    public static final int UNPREPARED_NO_POINT = 2;
    public static final int UNPREPARED_NO_USER = 3;
    public static final int UNPREPARED_NO_RULE = 4;
    public static final int UNPREPARED_NO_RECORD = 5;
    public static final int UNPREPARED_OVER_RECORD = 6;
    private int mSearchCheckAgencyType = ALL;
    /**
     * Stays 0, like mSearchCheckAgencyUnitType, until its setter is called.
     */
    private int mSearchCheckAgencyClassfiyType;
    private long mTargetAgencyId;

    private int mSearchCheckAgencyUnitType;

    public ListCheckAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckAgencyStatInfo> listDataListener, long targetAgencyId) {
        super(context, loadDataListener, listDataListener);
        mTargetAgencyId = targetAgencyId;
    }

    public void setTargetAgencyId(long mTargetAgencyId) {
        this.mTargetAgencyId = mTargetAgencyId;
    }

    public void setSearchCheckAgencyType(int mSearchCheckAgencyType) {
        this.mSearchCheckAgencyType = mSearchCheckAgencyType;
    }

    public void setSearchCheckAgencyClassfiyType(int mSearchCheckAgencyClassfiyType) {
        this.mSearchCheckAgencyClassfiyType = mSearchCheckAgencyClassfiyType;
    }

    public void setSearchCheckAgencyUnitType(int mSearchCheckAgencyUnitType) {
        this.mSearchCheckAgencyUnitType = mSearchCheckAgencyUnitType;
    }


    @Override
    protected void doListTask(long taskId, int loadType) {
        // Filters, search key and page are read when the task runs, so setters take effect on the
        // next load. The page sent is mCurrentPage + 1, for example page 1 while mCurrentPage is
        // 0.
        ApiResponse<List<CheckAgencyStatInfo>> stat = mApiImpl.getSelfCheckAgencyList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId,
                mSearchCheckAgencyType, mSearchCheckAgencyClassfiyType, mSearchCheckAgencyUnitType, mCurrentPage + 1, mPageSize, mSearchKey);

        // Paging moves on through checkListPage only when postListResult returns true.
        boolean canNext = postListResult(taskId, stat.getFlag(), stat.getMsg(), stat.getObj(), loadType, mListDataListener);
        if (canNext) {
            checkListPage(stat);
        }
    }
}
