/*
 * Loads a paged list of users under an agency or a detachment, chosen by a search id and type.
 * Both are set by the constructor, but only the id has a setter, so the search type stays fixed
 * for the life of the presenter.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.supervise.SuperviseUser;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//查询 单位或者 支队下的 用户
public class ListSuperviseUserPresenter extends ListAbsPresenter<SuperviseUser> {

    private long mSearchId;
    private int mSearchType;

    public ListSuperviseUserPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<SuperviseUser> onListDataListener, long id, int type) {
        super(context, loadDataListener, onListDataListener);
        mSearchId = id;
        mSearchType = type;
    }

    public void setSearchId(long id) {
        mSearchId = id;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // Each load sends the current id and type with page mCurrentPage + 1 and mSearchKey;
        // changing the id through setSearchId does not reload by itself.
        ApiResponse resp = mApiImpl.listSuperviseInspectUser(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType,
                mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<SuperviseUser>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
