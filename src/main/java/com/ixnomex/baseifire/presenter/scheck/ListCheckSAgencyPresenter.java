/*
 * Loads a paged list of agencies for the supervision check, filtered by a search id, a search
 * type, an agency type and the shared search key. The constructor sets the id and search type
 * once, while the agency type can be swapped between loads. Every list task reads the fields as
 * they stand when it runs.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

//已绑定单位查询
public class ListCheckSAgencyPresenter extends ListAbsPresenter<SelfCheckAgency> {

    private long mSearchId;
    private int mSearchType;
    private int mSearchAgencyType;

    public ListCheckSAgencyPresenter(Context context, OnLoadDataListener loadDataListener,
                                     OnListDataListener<SelfCheckAgency> onListDataListener,
                                     long id, int type, int agencyType) {
        super(context, loadDataListener, onListDataListener);
        mSearchId = id;
        mSearchType = type;
        mSearchAgencyType = agencyType;
    }

    /**
     * Takes effect only on the next list task; this setter does not start a load itself.
     */
    public void setSearchAgencyType(int type) {
        mSearchAgencyType = type;
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // mSearchKey is the only filter here not set by this class, because it is inherited from
        // the list base; the page sent is mCurrentPage + 1.
        ApiResponse resp = mApiImpl.getSelfCheckSAgencyList(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mSearchType, mSearchAgencyType,
                mCurrentPage + 1, mPageSize, mSearchKey);

        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<SelfCheckAgency>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
