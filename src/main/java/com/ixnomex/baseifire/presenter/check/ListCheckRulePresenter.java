/*
 * Fetches one page of check rules for the logged-in user and agency and hands it to the list
 * listener, with ListAbsPresenter calling doListTask with a task id and a load type.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCheckRulePresenter extends ListAbsPresenter<CheckRule> {

    public ListCheckRulePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckRule> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The third argument is fixed at 0L. The page sent is mCurrentPage + 1, so a current page
        // of 0 requests page 1.
        ApiResponse response = mApiImpl.getCheckRuleList(getLoginUserId(), getLoginAgencyId(), 0L, mCurrentPage + 1, mPageSize, mSearchKey);
        // checkListPage runs only when postListResult returns true.
        if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<CheckRule>) response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
