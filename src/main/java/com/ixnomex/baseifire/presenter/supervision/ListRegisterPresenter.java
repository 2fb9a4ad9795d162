/*
 * Pages through the hidden-danger inspection filing list of the current agency using a search type
 * and mSearchKey. setSearchType stores a new type and calls onParamChanged. doListTask sends the
 * type, page and key with each request.
 */
package com.ixnomex.baseifire.presenter.supervision;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.supervision.InspectionFiling;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 隐患巡检 巡检备案列表
 */
public class ListRegisterPresenter extends ListAbsPresenter<InspectionFiling> {

    /**
     * Defaults to all records, so a presenter that never calls setSearchType lists every record.
     */
    private int mSearchType = 1; //1为所有记录，2为处于整改期的记录

    public ListRegisterPresenter(Context context, OnLoadDataListener listDataListener, OnListDataListener<InspectionFiling> listener) {
        super(context, listDataListener, listener);

    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
        onParamChanged();  //变换条件需要重新加载
    }


    @Override
    protected void doListTask(long taskId, int actionType) {
        // The page is mCurrentPage plus one, so with mCurrentPage 0 and mSearchType 2 this
        // requests the first page of records in the rectification period.
        ApiResponse response = mApiImpl.getInspectionFilingList(getLoginUserId(), mCurrentAgency.getAgencyId(),
                mSearchType, mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(taskId, response.getFlag(), response.getMsg(),
                (List<InspectionFiling>)response.getObj(), actionType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
