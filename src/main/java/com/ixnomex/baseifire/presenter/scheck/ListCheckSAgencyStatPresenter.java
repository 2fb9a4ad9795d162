/*
 * Lets the user drill down through a tree of agencies and loads paged statistics for whichever
 * agency is current. branch moves into a child and remembers the parent on a stack, trunk walks
 * back up one level, and resetAgency drops the whole path; branch and trunk both reload. The
 * request always uses mCurrentAgency's id, so that field, first set by initializeAgency in the
 * constructor, drives every load.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

//监测人员的今日巡查 的选择 单位
public class ListCheckSAgencyStatPresenter extends ListAbsPresenter<SelfCheckAgency> {

    /**
     * Parents visited on the way down, with the most recent on top: starting from A, branch(B)
     * then branch(C) leaves [A, B] here with C current.
     */
    private Stack<Agency> mHistory = new Stack<>();

    public ListCheckSAgencyStatPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<SelfCheckAgency> onListDataListener) {
        super(context, loadDataListener, onListDataListener);
        initializeAgency();
    }

    public void branch(Agency agency) {
        // Passing the agency already shown does nothing, so repeated calls with the same agency
        // neither grow the stack nor reload. A null agency throws here.
        if (agency.getAgencyId() != mCurrentAgency.getAgencyId()) {
            mHistory.push(mCurrentAgency);
            setCurrentAgency(agency);
            refresh();
        }
    }

    /**
     * Clears the path and re-runs initializeAgency, but unlike branch and trunk it does not call
     * refresh, so the caller must reload if the list should change.
     */
    public void resetAgency() {
        mHistory.clear();
        initializeAgency();
    }

    public boolean trunk() {
        // With nothing left to pop, this returns false and changes nothing, so a caller can tell
        // that no level was left to go back to. In the example above, two calls return to B and
        // then A, and a third returns false.
        if (mHistory.isEmpty()) {
            return false;
        } else {
            Agency topAgency = mHistory.pop();
            setCurrentAgency(topAgency);
            refresh();
        }
        return true;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        ApiResponse resp = mApiImpl.getSelfCheckSAgencyStatList(getLoginUserId(), getLoginAgencyId(),
                mCurrentAgency.getAgencyId(),
                mCurrentPage + 1, mPageSize);

        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<SelfCheckAgency>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
