/*
 * Loads pages of GridInspectTask records by inspection type, period, sort order and position.
 * setSearchType and setSortType call onParamChanged right after storing their value.
 * setInspectType and setPosition only store, so call them before either of those.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListMeshTaskPresenter extends ListAbsPresenter<GridInspectTask> {

    // 查巡
    public static final int MESHING_TASK_NOW = 1;   // 本期任务
    public static final int MESHING_TASK_HISTORY = 2;   // 历史任务
    public static final int MESHING_TASK_ALL = 3;   // 全部任务

    // 巡查
    public static final int SUPERVISION = 1;    // 监督检查
    public static final int MESHING = 2;        // 网格巡查

    // 排序
    public static final int DISTANCE = 2;     // 距离排序
    public static final int TIME = 1;         // 时间排序

    private int mSearchType = MESHING_TASK_ALL;
    private int mInspectType = MESHING;
    private int mSortType = TIME;
    /**
     * Both stay 0 until setPosition is called, which takes longitude first.
     */
    private double lng = 0;
    private double lat = 0;

    public ListMeshTaskPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridInspectTask> listDataListener) {

        super(context, loadDataListener, listDataListener);
    }

    public void setSearchType(int searchType) {

        mSearchType = searchType;
        onParamChanged();
    }

    public void setInspectType(int inspectType) {
        mInspectType = inspectType;
    }

    @Override
    public void setSortType(int sortType) {
        mSortType = sortType;
        onParamChanged();
    }

    public void setPosition(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {

        // Requests page mCurrentPage + 1; checkListPage runs only after a successful post.
        ApiResponse response = mApiImpl.getGridInspectTaskList(getLoginUserId(), getLoginAgencyId(), mInspectType, mSearchType, mSortType, lng, lat, mCurrentPage + 1, mPageSize, mSearchKey);
        boolean success = postListResult(taskId, response.getFlag(), response.getMsg(), (List<GridInspectTask>) response.getObj(), loadType, mListDataListener);
        if (success) {
            checkListPage(response);
        }
    }
}
