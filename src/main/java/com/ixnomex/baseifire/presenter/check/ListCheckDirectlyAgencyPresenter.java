/*
 * Shows the check situation for the agencies at one level, and lets the user move down into a
 * child agency and back. mHistory stacks the agencies left by branch. mCurrentAgency is first set
 * by initializeAgency in the constructor, and each request asks for that level. branch and trunk
 * both change the current agency and refresh, while resetAgency clears the stack and
 * re-initializes without reloading.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

/**
 * 直属机构 点击机构「层级」进入下一层级，返回时弹出最后一个层级
 *
 */
public class ListCheckDirectlyAgencyPresenter extends ListAbsPresenter<ZHCheckAgencySituationInfo> {
    /**
     * Previous levels, with the latest on top. The stack is empty at the starting level.
     */
    private Stack<Agency> mHistory = new Stack<>();
    private int mSearchCheckAgencyUnitType;

    public ListCheckDirectlyAgencyPresenter(Context context, OnLoadDataListener onLoadDataListener, OnListDataListener<ZHCheckAgencySituationInfo> onListDataListener) {
        super(context, onLoadDataListener, onListDataListener);
        initializeAgency();
    }

    public void setSearchCheckAgencyUnitType(int mSearchCheckAgencyUnitType) {
        this.mSearchCheckAgencyUnitType = mSearchCheckAgencyUnitType;
    }

    /**
     * If the id matches the current level, nothing is pushed and nothing reloads, so one step
     * never leaves two entries.
     */
    public void branch(Agency agency) {
        if (agency.getAgencyId() != mCurrentAgency.getAgencyId()) {
            mHistory.push(mCurrentAgency);
            setCurrentAgency(agency);
            refresh();
        }
    }

    public void resetAgency() {
        mHistory.clear();
        initializeAgency();
    }
    /**
     * With an empty history this returns false and loads nothing. Otherwise it pops, reloads and
     * returns true.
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
        // Requests page mCurrentPage + 1 for the current level, for example page 1 while
        // mCurrentPage is 0.
        ApiResponse<List<ZHCheckAgencySituationInfo>> stat = mApiImpl.getSelfCheckAgencySituationList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(),
                mSearchCheckAgencyUnitType, mCurrentPage + 1, mPageSize);

        // checkListPage runs only when postListResult returns true.
        boolean canNext = postListResult(taskId, stat.getFlag(), stat.getMsg(), stat.getObj(), loadType, mListDataListener);
        if (canNext) {
            checkListPage(stat);
        }
    }
}
