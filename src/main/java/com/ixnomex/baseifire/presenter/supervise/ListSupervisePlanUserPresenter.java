/*
 * Loads a paged list of users to choose from when assigning an inspection plan, filtered only by
 * the login user, login agency and shared search key. It holds no fields of its own, so loads
 * differ only in page and search key.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//给任务 指定 用户的时候 使用的 查询
public class ListSupervisePlanUserPresenter extends ListAbsPresenter<User> {

    public ListSupervisePlanUserPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<User> onListDataListener) {
        super(context, loadDataListener, onListDataListener);
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // Requests page mCurrentPage + 1 and posts the result to mListDataListener; checkListPage
        // runs only if postListResult returns true.
        ApiResponse resp = mApiImpl.listSuperviseInspectPlanUser(getLoginUserId(), getLoginAgencyId(),
                mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<User>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
