/*
 * Lists agency statistics for one agency level at a time, and lets the user move down into a child
 * agency and back up again. The Stack mHistory holds each agency left by branch. mCurrentAgency,
 * which setCurrentAgency changes, is the level that every doListTask request asks for. branch
 * pushes onto the stack and refreshes, trunk pops and refreshes, and resetAgency empties the stack
 * and calls initializeAgency without reloading.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

/**
 * 机构统计列表
 * 点击机构「层级」进入下一层级，返回时弹出最后一个层级
 *
 */
public class ListAgencyStatPresenter extends ListAbsPresenter<CheckAgencyStatInfo> {
    /**
     * Agencies left behind on the way down, with the most recent on top. The stack is empty at the
     * starting level.
     */
    private Stack<Agency> mHistory = new Stack<Agency>();
    private int mSearchCheckAgencyUnitType;

    public ListAgencyStatPresenter(Context context, OnLoadDataListener onLoadDataListener, OnListDataListener<CheckAgencyStatInfo> onListDataListener) {
        super(context, onLoadDataListener, onListDataListener);
        initializeAgency();
    }

    public void setSearchCheckAgencyUnitType(int mSearchCheckAgencyUnitType) {
        this.mSearchCheckAgencyUnitType = mSearchCheckAgencyUnitType;
    }

    /**
     * Picking the agency already shown does nothing, so one step never adds two stack entries.
     */
    public void branch(Agency agency) {
        if (agency.getAgencyId() != mCurrentAgency.getAgencyId()) {
            mHistory.push(mCurrentAgency);
            setCurrentAgency(agency);
            refresh();
        }
    }

    /**
     * Clears the history but does not refresh. The next load asks for whatever agency
     * initializeAgency sets.
     */
    public void resetAgency() {
        mHistory.clear();
        initializeAgency();
    }

    /**
     * When the stack is empty this returns false and loads nothing. Otherwise it restores the last
     * agency, reloads and returns true.
     */
    public boolean trunk() {
        if (mHistory.isEmpty()) {
            return false;
        } else {
            setCurrentAgency(mHistory.pop());
            refresh();
            return true;
        }
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The page sent is one past mCurrentPage, so it is page 1 while mCurrentPage is 0.
        ApiResponse<List<CheckAgencyStatInfo>> stat = mApiImpl.getSelfCheckAgencyStatList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                mSearchCheckAgencyUnitType, mCurrentPage + 1, mPageSize);

        // checkListPage runs only when postListResult returns true.
        boolean canNext = postListResult(taskId, stat.getFlag(), stat.getMsg(), stat.getObj(), loadType, mListDataListener);
        if (canNext) {
            checkListPage(stat);
        }
    }
}
