/*
 * Fetches one page of users for the agency given at construction. The constructor's loadType is
 * stored in mLoadType and sent as a filter with every request.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListUserPresenter extends ListAbsPresenter<User> {

    public ListUserPresenter(Context context, OnLoadDataListener dataCallback,
                             OnListDataListener<User> listDataCallback, Agency agency, int loadType) {
        super(context, dataCallback, listDataCallback, agency);
        // Kept apart from the loadType that doListTask receives: the stored value goes to the
        // server, and the argument goes only to postListResult.
        mLoadType = loadType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse<List<User>> res = mApiImpl.getUserList(getLoginUserId(), mCurrentAgency.getAgencyId(), mLoadType, mCurrentPage + 1, mPageSize, mSearchKey);

        if(postListResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), loadType, mListDataListener)){
            checkListPage(res);
        }
    }
}
