/*
 * Pages through TagUser entries that match the tag ids from setTagId, within the agency in
 * mCurrentAgency. doListTask requests one page and posts it to the list listener; only when
 * postListResult returns true does checkListPage update paging.
 */
package com.ixnomex.baseifire.presenter.trade;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListTagUserPresenter extends ListAbsPresenter<TagUser> {

    private String mTagIds;

    public ListTagUserPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<TagUser> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    /**
     * mTagIds is null until this is called, and the value is sent unchanged on the next page
     * request.
     */
    public void setTagId(String tagId) {
        mTagIds = tagId;
    }

    @Override
    protected void doListTask(long currentTaskId, int loadType) {
        ApiResponse<List<TagUser>> response = mApiImpl.getTagUserList(getLoginUserId(), mCurrentAgency.getAgencyId(), mTagIds, mCurrentPage+1, mPageSize, mSearchKey);
        if(!postListResult(currentTaskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener))
            return;

        checkListPage(response);
    }
}
