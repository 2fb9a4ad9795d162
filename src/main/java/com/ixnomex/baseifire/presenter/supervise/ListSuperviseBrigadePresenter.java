/*
 * Loads a paged list of agencies from the supervise-inspect brigade request, filtered only by the
 * login user, login agency and shared search key. It keeps no state of its own, so successive
 * loads differ only in page and search key.
 */
package com.ixnomex.baseifire.presenter.supervise;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListSuperviseBrigadePresenter extends ListAbsPresenter<Agency> {

    public ListSuperviseBrigadePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Agency> onListDataListener) {
        super(context, loadDataListener, onListDataListener);
    }

    @Override
    protected void doListTask(long tid, int loadType) {
        // Sends mCurrentPage + 1 as the page, so a list still on page 0 requests page 1 of
        // mPageSize items.
        ApiResponse resp = mApiImpl.listSuperviseInspectBridage(getLoginUserId(), getLoginAgencyId(),
                mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(tid, resp.getFlag(), resp.getMsg(), (List<Agency>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }

}
