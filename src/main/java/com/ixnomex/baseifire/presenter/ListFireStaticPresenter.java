/*
 * Fetches a FireStatic list for the logged-in user and agency in one unpaged request and posts it
 * to the list listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListFireStaticPresenter extends ListAbsPresenter<FireStatic> {

    public ListFireStaticPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<FireStatic> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // One unpaged request using only the login ids. loadType is just forwarded, and
        // checkListPage is not called.
        ApiResponse apiRet = mApiImpl.listFireInfoFunc(getLoginUserId(), getLoginAgencyId());
        // The boolean returned by postListResult is ignored, because there is no paging state to
        // update from it.
        postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<FireStatic>) apiRet.getObj(), loadType, mListDataListener);
    }
}
