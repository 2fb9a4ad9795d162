/*
 * Pages through the check users of a target agency, with ListAbsPresenter driving doListTask and
 * delivering each page to the list listener. The target agency comes from the constructor or from
 * setTargetAgencyId and is read again on every request.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCheckUserPresenter extends ListAbsPresenter<CheckUser> {

    /**
     * The agency whose users are listed, passed as the third argument to getSelfCheckUserList.
     */
    private long mTargetAgencyId;
    public ListCheckUserPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckUser> listDataListener, long targetAgencyId) {
        super(context, loadDataListener, listDataListener);
        mTargetAgencyId = targetAgencyId;
    }

    /**
     * This only stores the id and nothing here reloads the list, so the new agency applies from
     * the next request.
     */
    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The page number sent is mCurrentPage + 1, and the boolean from postListResult decides
        // whether checkListPage runs.
        ApiResponse response = mApiImpl.getSelfCheckUserList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, response.getFlag(), response.getMsg(), (List<CheckUser>) response.getObj(), loadType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
