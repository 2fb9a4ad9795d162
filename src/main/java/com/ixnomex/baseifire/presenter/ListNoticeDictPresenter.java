/*
 * Fetches a FireStatic list in one unpaged request for the login user and agency and a search id
 * fixed at construction, and posts it to the list listener.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListNoticeDictPresenter extends ListAbsPresenter<FireStatic> {

    public ListNoticeDictPresenter(Context context , OnLoadDataListener loadDataListener , OnListDataListener<FireStatic> listDataListener , int searchId) {
        super(context , loadDataListener , listDataListener);
        mSearchId = searchId;
    }

    private int mSearchId;

    @Override
    protected void doListTask(long requestId, int loadType) {
        // No page number or search key is sent, and checkListPage is never called, so repeated
        // loads ask for the same data again.
        ApiResponse apiRet = mApiImpl.listNoticeDict(getLoginUserId(), getLoginAgencyId() , mSearchId);
        postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<FireStatic>) apiRet.getObj(), loadType, mListDataListener) ;
    }
}
