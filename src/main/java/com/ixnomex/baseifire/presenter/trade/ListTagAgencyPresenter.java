/*
 * Pages through TagAgency entries for the tag ids given to setTagId, within the agency held in
 * mCurrentAgency. The base class drives doListTask, which posts each page to the list listener;
 * checkListPage updates paging only when postListResult reports success.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsAgencyPresenter;
import com.ixnomex.presenter.model.TagAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTagAgencyPresenter extends ListAbsAgencyPresenter<TagAgency> {

    private String mTagIds;
    public ListTagAgencyPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<TagAgency> listDataListener) {
        super(context, loadDataListener, listDataListener, 1, 1);
    }

    /**
     * Only stores the value, which the next doListTask reads; mTagIds stays null until this is
     * called.
     */
    public void setTagId(String tagId) {
        mTagIds = tagId;
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {
        // The page sent is mCurrentPage + 1, so a counter of 0 requests page 1.
        ApiResponse<List<TagAgency>> response = mApiImpl.getTagAgencyList(getLoginUserId(), mCurrentAgency.getAgencyId(), mTagIds, mCurrentPage+1, mPageSize, mSearchKey);
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
