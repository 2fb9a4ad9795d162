/*
 * Browses grids one agency at a time. branch descends into another agency and pushes the current
 * one onto a history stack, and trunk pops back to it. Each move resets mCurrentAgency and
 * refreshes, and doListTask then lists the grids under mCurrentAgency. setGrid can pin a starting
 * grid that initializeGrid uses instead of the base default.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;
import java.util.Stack;

public class ListMeshGridPresenter extends ListAbsPresenter<Grid> {


    private Stack<Agency> mHistory = new Stack<>();

    private boolean isRever;
    private Grid mGrid;

    public ListMeshGridPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Grid> listDataListener) {

        super(context, loadDataListener, listDataListener);
        initializeGrid();
    }

    /**
     * Reads mCurrentAgency's id, so a current agency must already be set. The same id causes no
     * push and no refresh, so selecting the current agency again adds no duplicate history
     * entries.
     */
    public void branch(Agency agency) {

        if (agency.getAgencyId() != mCurrentAgency.getAgencyId()) {
            // 保存历史记录
            mHistory.push(mCurrentAgency);

            setCurrentAgency(agency);
            refresh();
        }
    }

    @Override
    protected void doListTask(long taskId, int loadType) {

        // Sends the base field mLoadType. The loadType parameter goes only to postListResult.
        ApiResponse response = mApiImpl.getGridList(getLoginUserId(), getLoginAgencyId(), 1, mCurrentAgency.getAgencyId(), mLoadType, mCurrentPage + 1, mPageSize, mSearchKey);
        boolean success = postListResult(taskId, response.getFlag(), response.getMsg(), (List<Grid>) response.getObj(), loadType, mListDataListener);
        if (success) {
            checkListPage(response);
        }
    }

    /**
     * Returns true only when the value changes. It does not reload, so the caller decides whether
     * to refresh.
     */
    public boolean setLoadType(int loadType) {

        if (mLoadType != loadType) {

            mLoadType = loadType;
            return true;
        }
        return false;
    }

    public void setGrid(Grid grid) {

        // null or an agencyId of 0 turns the override off but leaves the old mGrid in place. The
        // override applies only on a later initializeGrid call, such as from resetGird; in the
        // constructor isRever is still false, so the base default is used.
        if (grid == null || grid.getAgencyId() == 0l) {
            isRever = false;
        } else {
            mGrid = grid;
            isRever = true;
        }
    }


    /**
     * Clears the history first so trunk cannot step back into the previous path, then resets the
     * current agency without refreshing.
     */
    public void resetGird() {
        // 清空路径历史
        mHistory.clear();
        initializeGrid();
    }

    /**
     * 返回
     */
    public boolean trunk() {
        // 返回历史步骤
        if (mHistory.isEmpty()) {
            return false;
        }

        // 设置当前目录
        setCurrentAgency(mHistory.pop());
        refresh();
        return true;
    }

    @Override
    public Agency initializeGrid() {
        // mGrid is assignable to mCurrentAgency, so Grid is a kind of Agency.
        if (isRever) {
            mCurrentAgency = mGrid;
            return mGrid;
        } else {
            return super.initializeGrid();
        }
    }
}
