/*
 * Fetches duty requests one page at a time for the current agency and search key and posts each
 * page to the list listener. Paging is updated from the response only when postListResult reports
 * success.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDutyRequestPresenter extends ListAbsPresenter<Duty> {

    public ListDutyRequestPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Duty> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // The agency id is read from mCurrentAgency, so that field must be non-null before a load
        // starts. The page sent is mCurrentPage + 1.
        ApiResponse apiRet = mApiImpl.getDutyRequestList(getLoginUserId(),mCurrentAgency.getAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);

        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Duty>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
