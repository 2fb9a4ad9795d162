/*
 * Loads pages of hidden dangers for the logged-in user and agency into a list listener. Each
 * request asks for the page after mCurrentPage with mPageSize and the current search key. Paging
 * state is checked only after the result has been posted successfully.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListHiddenDangerPresenter extends ListAbsPresenter<HiddenDanger>{
    public ListHiddenDangerPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<HiddenDanger> listDataListener) {
        super(context, loadListener, listDataListener);
    }

    @Override
    protected void doListTask(long taskId, int what) {
        // Asks for the page after mCurrentPage; mSearchKey narrows the results when a search is in
        // progress.
        ApiResponse<List<HiddenDanger>> hiddendangerApi = mApiImpl.getHiddenDangerList(getLoginUserId(), getLoginAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);
        boolean suc = postListResult(taskId, hiddendangerApi.getFlag(), hiddendangerApi.getMsg(), hiddendangerApi.getObj(), what, mListDataListener);
        // On a failed post, checkListPage is skipped, so a retry asks for the same page again.
        if (suc) {
            checkListPage(hiddendangerApi);
        }
    }
}
