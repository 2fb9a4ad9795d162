/*
 * Loads pages of GridAgency records filtered by a search id, a search type and a grid agency type.
 * Only setSearchType calls onParamChanged. setSearchId and setSearchGridAgencyType just store
 * their value, so set them before setSearchType, or before a refresh, for one request to see all
 * three.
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
 * 获取网格$列表
 */
public class ListMeshAgencyPresenter extends ListAbsPresenter<GridAgency> {

    public static final int GRID = 1;
    public static final int USER = 2;

    /**
     * All three fields are 0 until set.
     */
    private long mSearchId;
    private int mSearchType;
    private int mSearchGridAgencyType;

    public ListMeshAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<GridAgency> listDataListener) {

        super(context, loadDataListener, listDataListener);
    }

    /**
     * 设置搜索ID，例如：网格id等
     */
    public void setSearchId(long searchId) {

        mSearchId = searchId;
    }

    public void setSearchType(int searchType) {

        mSearchType = searchType;
        onParamChanged();
    }

    /**
     * 企业服务：巡查工作：1-查巡企业；2-建档企业
     */
    public void setSearchGridAgencyType(int searchGridAgencyType) {

        mSearchGridAgencyType = searchGridAgencyType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {

        // Requests page mCurrentPage + 1; checkListPage runs only after a successful post.
        ApiResponse response = mApiImpl.getMeshAgencyList(getLoginUserId(), getLoginAgencyId(), mSearchId, mSearchType, mSearchGridAgencyType, mCurrentPage + 1, mPageSize, mSearchKey);
        boolean success = postListResult(taskId, response.getFlag(), response.getMsg(), (List<GridAgency>) response.getObj(), loadType, mListDataListener);
        if (success) {
            checkListPage(response);
        }
    }
}
