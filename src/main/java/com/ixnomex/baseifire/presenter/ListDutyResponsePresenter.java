/*
 * Fetches duty responses one page at a time for the current agency and search key, posts each page
 * to the list listener, and updates paging from the response only when the post succeeds.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDutyResponsePresenter extends ListAbsPresenter<Duty> {

    public ListDutyResponsePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Duty> listDataListener) {
        super(context, loadDataListener, listDataListener);
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // mCurrentAgency is dereferenced and must be set. The page sent is one past mCurrentPage,
        // so mCurrentPage 2 requests page 3.
        ApiResponse apiRet = mApiImpl.getDutyResponseList(getLoginUserId(),mCurrentAgency.getAgencyId(), mCurrentPage + 1, mPageSize, mSearchKey);

        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Duty>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }

}
