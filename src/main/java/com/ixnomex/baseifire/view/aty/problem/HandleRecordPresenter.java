/*
 * Loads the handling steps recorded for one hidden-danger id, one page at a time, for a list
 * adapter. The id is fixed at construction and sent with every request along with the current
 * page, page size and search key. Each result goes to the list data listener, and paging state is
 * checked only after a successful post.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class HandleRecordPresenter extends ListAbsPresenter<ManageStep> {

    /**
     * Set once in the constructor; every page request for this presenter filters on it.
     */
    private long mDangerId;
    public HandleRecordPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<ManageStep> listDataListener, long dangerId) {
        super(context, loadListener, listDataListener);
        mDangerId = dangerId;
    }

    @Override
    protected void doListTask(long taskId, int what) {
        // Requests the page after mCurrentPage, so with mCurrentPage at 2 the server is asked for
        // page 3 of mPageSize items.
        ApiResponse<List<ManageStep>> handleApi = mApiImpl.getHiddenDangerResultList(getLoginUserId(), getLoginAgencyId(),
                mDangerId, mCurrentPage + 1, mPageSize, mSearchKey);
        boolean suc = postListResult(taskId, handleApi.getFlag(), handleApi.getMsg(), handleApi.getObj(), what, mListDataListener);
        // A failed post skips checkListPage, so paging state is left as it was and the same page
        // can be asked for again.
        if (suc) {
            checkListPage(handleApi);
        }
    }
}
