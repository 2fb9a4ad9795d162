/*
 * Fetches one dictionary list for a fixed parent id and flag in a single request and passes the
 * result to the list listener. Paging state is not read.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDictSyncPresenter extends ListDictAbsPresenter {

    public ListDictSyncPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Dict> listDataListener, Long dictPid, String flag) {
        super(context, loadDataListener, listDataListener);
        // These two fields are inherited. They are assigned after super returns, and every
        // doListTask call sends them unchanged.
        mDictPid = dictPid;
        mFlag = flag;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse apiRet = mApiImpl.getDictionary(getLoginUserId(), getLoginAgencyId(), mDictPid, mFlag);
        postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Dict>) apiRet.getObj(), loadType, mListDataListener);
    }
}
