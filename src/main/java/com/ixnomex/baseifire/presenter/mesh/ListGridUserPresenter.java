/*
 * Loads pages of GridUser records, reusing the search-type constants and the mapping rules of
 * ListGridAgencyPresenter. Setting the search type does not reload, so the values take effect on
 * the next list task. A successful post of each page is followed by checkListPage.
 */
package com.ixnomex.baseifire.presenter.mesh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 获取网格$用户$列表
 */
public class ListGridUserPresenter extends ListAbsPresenter<GridUser> {

    private int searchType = ListGridAgencyPresenter.SEARCH_BY_GRID;

    private long gridId = getLoginGridId();
    private long gridUserId = getLoginUserId();

    /**
     * pid starts at the login grid id rather than 0, so the default SEARCH_BY_GRID request carries
     * the login grid even before setSearchType is called.
     */
    private long pid = getLoginGridId();

    public ListGridUserPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridUser> listDataListener) {

        super(context, loadDataListener, listDataListener);
        initializeGrid();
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
            if (searchType == ListGridAgencyPresenter.SEARCH_BY_GRID || searchType == ListGridAgencyPresenter.SEARCH_BY_USER) {
                this.pid = getLoginGridId();
            } else if (searchType == ListGridAgencyPresenter.BY_GRID) {
                this.gridId = id;
            } else if (searchType == ListGridAgencyPresenter.BY_USER) {
                this.gridUserId = id;
            }
        }
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The fixed 1 and 3 fill the slots where the agency presenter sends its loadType and
        // entType fields. The page sent is one above mCurrentPage.
        ApiResponse response = mApiImpl.getGridUserList(getLoginUserId(), getLoginAgencyId(), searchType, pid, gridId, gridUserId, 1, 3, mCurrentPage + 1, mPageSize, mSearchKey);
        boolean success = postListResult(taskId, response.getFlag(), response.getMsg(), (List<GridUser>) response.getObj(), loadType, mListDataListener);
        if (success) {
            checkListPage(response);
        }
    }
}
