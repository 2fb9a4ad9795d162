/*
 * Fetches the entries of one feedback item one page at a time, filtered by the search key. Each
 * page is posted to the list listener, and paging advances from the response only after a
 * successful post.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListFeedbackDetailPresenter extends ListAbsPresenter<Feedback> {

    private long mFeedbackId;

    public ListFeedbackDetailPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Feedback> listDataListener, long feedbackId) {
        super(context, loadDataListener, listDataListener);
        // There is no setter for the feedback id, so it stays fixed for the whole life of this
        // presenter.
        this.mFeedbackId = feedbackId;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {

        // The agency id comes from mCurrentAgency, which must be non-null. The page sent is
        // mCurrentPage + 1.
        ApiResponse apiRet = mApiImpl.getFeedbackDetail(getLoginUserId(), mCurrentAgency.getAgencyId(), mFeedbackId, mCurrentPage + 1, mPageSize, mSearchKey);

        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Feedback>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
