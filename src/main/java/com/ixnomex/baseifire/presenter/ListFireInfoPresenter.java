/*
 * Fetches notices one page at a time with the login user and agency and fixed filter values, posts
 * each page to the list listener, and updates paging from the response only after a successful
 * post.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListFireInfoPresenter extends ListAbsPresenter<Notice> {

    /**
     * This is the only value this presenter ever sends as the fourth request argument.
     */
    public static final int SEARCH_ALL              = 0;

    public ListFireInfoPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Notice> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // The third and fourth arguments are constants, so only the page number and mSearchKey
        // change between calls.
        ApiResponse apiRet = mApiImpl.getNoticeList(getLoginUserId(), getLoginAgencyId(), 2, SEARCH_ALL, mCurrentPage + 1, mPageSize, mSearchKey);
        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Notice>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
