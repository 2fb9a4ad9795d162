/*
 * Loads pages of GridAgency records for a grid, user or agency scope, building each request from
 * the login identity plus the search fields held here. Callers set the scope with setSearchType,
 * setGridId and setLoadType. None of these reloads, so the new values are read by the next
 * doListTask the base class runs. Each page is handed to postListResult, and checkListPage runs
 * only when that post succeeds.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 获取网格企业列表
 */
public class ListGridAgencyPresenter extends ListAbsPresenter<GridAgency> {
    // 搜索类型
    public static final int SEARCH_BY_GRID = 1;
    public static final int SEARCH_BY_USER = 2;
    public static final int SEARCH_BY_AGENCY = 3;
    // 加载类型
    public static final int BY_GRID = 4;
    public static final int BY_USER = 5;

    private boolean isBindRelation = false;

    /**
     * Sent to the server as is; the default 1 means a search by grid.
     */
    private int searchType = SEARCH_BY_GRID;

    /**
     * Field initializers run after the superclass constructor returns and before initializeGrid()
     * in this constructor, so both fields start from the login grid and login user.
     */
    private long gridId = getLoginGridId();
    private long gridUserId = getLoginUserId();

    private long pid = 0;
    private int loadType = 1;
    private int entType = 3;

    public ListGridAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridAgency> listDataListener) {

        super(context, loadDataListener, listDataListener);
        initializeGrid();
    }

    public void setBindRelationEnable(boolean bindRelationEnable) {
        isBindRelation = bindRelationEnable;
    }

    /**
     * 设置搜索类型
     *
     * @param searchType 搜索类型
     * @param id         根据类型不同分为网格ID和网格用户ID
     */
    public void setSearchType(int searchType, long id) {
        // 搜索类型搜索关键字等参数
        if (searchType > 0) {
            this.searchType = searchType;
            this.pid = id;
            if (searchType == SEARCH_BY_GRID || searchType == SEARCH_BY_USER) {
                this.pid = getLoginGridId();
            } else if (searchType == BY_GRID) {
                this.gridId = id;
            } else if (searchType == BY_USER) {
                this.gridUserId = id;
            }
        }
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // this.loadType is the field set by setLoadType and is sent to the server. The loadType
        // parameter is the base class's load mode and goes only to postListResult. The server page
        // is mCurrentPage + 1, so 0 requests page 1.
        ApiResponse response = mApiImpl.getGridAgencyList(getLoginUserId(), getLoginAgencyId(), searchType, pid, gridId, gridUserId, this.loadType, entType, mCurrentPage + 1, mPageSize, mSearchKey);
        boolean success = postListResult(taskId, response.getFlag(), response.getMsg(), (List<GridAgency>) response.getObj(), loadType, mListDataListener);
        if (success) {
            checkListPage(response);
        }
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public void setLoadType(int loadType) {
        // Zero is ignored, so the field keeps its previous value, which starts at 1.
        if (loadType != 0) {
            this.loadType = loadType;
        }
    }
}
