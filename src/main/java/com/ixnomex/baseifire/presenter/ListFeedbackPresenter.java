/*
 * Fetches feedback one page at a time for the current agency, using a mode fixed at construction
 * and the search key. Pages go to the list listener, and paging is updated from the response only
 * when postListResult succeeds.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListFeedbackPresenter extends ListAbsPresenter<Feedback> {

    public ListFeedbackPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Feedback> listDataListener, int feedbackMode) {
        super(context, loadDataListener, listDataListener);
        mFeedbackMode = feedbackMode;
    }

    /**
     * Has no setter. It is sent as the third request argument on every page.
     */
    private int mFeedbackMode;

    @Override
    protected void doListTask(long requestId, int loadType) {

        // mCurrentAgency is dereferenced here. With mCurrentPage 0, page 1 is requested.
        ApiResponse apiRet = mApiImpl.getFeedbackList(getLoginUserId(), mCurrentAgency.getAgencyId(), mFeedbackMode, mCurrentPage + 1, mPageSize, mSearchKey);

        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Feedback>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
