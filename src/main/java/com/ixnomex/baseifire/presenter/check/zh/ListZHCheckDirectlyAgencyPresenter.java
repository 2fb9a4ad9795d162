/*
 * Lists the situation of agencies under the current agency and supports moving through the tree.
 * branch moves into a chosen agency and pushes the previous one, trunk pops back a level, and
 * resetAgency clears the path. Each page request uses mCurrentAgency together with the unit type
 * filter.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

public class ListZHCheckDirectlyAgencyPresenter extends ListAbsPresenter<ZHCheckAgencySituationInfo> {
    /**
     * The path of earlier agencies, which is empty while the agency set by initializeAgency is
     * shown.
     */
    private Stack<Agency> mHistory;
    private int mSearchCheckAgencyUnitType;

    public ListZHCheckDirectlyAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<ZHCheckAgencySituationInfo> listDataListener) {
        super(context, loadDataListener, listDataListener);
        mHistory = new Stack<>();
        initializeAgency();
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    public void branch(Agency agency) {
        // Ids are compared rather than objects, so a different Agency instance with the same id is
        // also ignored and nothing is pushed.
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
     * Pops one level and reloads. With an empty stack it leaves the state unchanged and returns
     * false.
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
        // The unit type filter stays 0 until setSearchCheckAgencyUnitType is called, and the page
        // sent is mCurrentPage + 1.
        ApiResponse response = mApiImpl.getSelfCheckKAgencySituationList(getLoginUserId(), getLoginAgencyId(), mCurrentAgency.getAgencyId(), mSearchCheckAgencyUnitType, mCurrentPage + 1, mPageSize);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<ZHCheckAgencySituationInfo>) response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
