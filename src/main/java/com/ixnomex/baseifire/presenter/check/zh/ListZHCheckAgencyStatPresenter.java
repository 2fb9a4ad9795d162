/*
 * Shows per-agency check statistics and lets the user move through the agency tree. branch goes
 * into another agency and pushes the current one on a stack, trunk pops back one level, and
 * resetAgency clears the stack and restores the starting agency. branch and trunk reload through
 * refresh, while resetAgency does not. doListTask always queries under mCurrentAgency.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

public class ListZHCheckAgencyStatPresenter extends ListAbsPresenter<CheckAgencyStatInfo> {
    /**
     * Holds the agencies left by branch, newest on top, and trunk pops them in reverse order.
     */
    private Stack<Agency> mHistory;
    private int mSearchCheckAgencyUnitType;

    public ListZHCheckAgencyStatPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckAgencyStatInfo> listDataListener) {
        super(context, loadDataListener, listDataListener);
        mHistory = new Stack<>();
        initializeAgency();
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    public void branch(Agency agency) {
        // Choosing the agency already shown does nothing, so no duplicate is pushed and no reload
        // happens.
        if (agency.getAgencyId() != mCurrentAgency.getAgencyId()) {
            mHistory.push(mCurrentAgency);
            setCurrentAgency(agency);
            refresh();
        }
    }

    /**
     * This clears the history and restores the initial agency through initializeAgency but does
     * not call refresh, so the caller must reload if the list should change.
     */
    public void resetAgency() {
        mHistory.clear();
        initializeAgency();
    }

    /**
     * Returns false at the top level so the caller can handle back navigation itself. For example,
     * after two branch calls, two trunk calls return true and a third returns false.
     */
    public boolean trunk() {
        if (mHistory.isEmpty()) {
            return false;
        }

        Agency agency = mHistory.pop();
        setCurrentAgency(agency);
        refresh();
        return true;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse response = mApiImpl.getSelfCheckKAgencyStatList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(), mSearchCheckAgencyUnitType, mCurrentPage + 1, mPageSize);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<CheckAgencyStatInfo>) response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
