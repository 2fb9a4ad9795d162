/*
 * Fetches notices one page at a time with a search type fixed at construction and the search key.
 * Pages go to the list listener, and paging is updated from the response only after a successful
 * post.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListNoticePresenter extends ListAbsPresenter<Notice> {

    public ListNoticePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Notice> listDataListener, int searchType) {
        super(context, loadDataListener, listDataListener);
        this.mType = searchType;
    }

    private int mType;

    @Override
    protected void doListTask(long requestId, int loadType) {
        // mType is sent as the third argument and the fourth is fixed at 0. The page sent is
        // mCurrentPage + 1.
        ApiResponse apiRet = mApiImpl.getNoticeList(getLoginUserId(), getLoginAgencyId(), mType, 0, mCurrentPage + 1, mPageSize, mSearchKey);
        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Notice>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }

}
