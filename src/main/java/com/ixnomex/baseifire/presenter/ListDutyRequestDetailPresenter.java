/*
 * Fetches duty detail records one page at a time for a single duty id and reply setting. Each
 * response goes through postListResult to the list listener, and checkListPage then reads paging
 * from that same response, but only when the post succeeds.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDutyRequestDetailPresenter extends ListAbsPresenter<Duty> {

    public ListDutyRequestDetailPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<Duty> listDataListener, long dutyId, int isReply) {
        super(context, loadDataListener, listDataListener);
        this.dutyId = dutyId;
        // The isReply argument is stored as isResponse and sent unchanged as the fourth request
        // argument on every page.
        this.isResponse = isReply;
    }

    private long dutyId;
    private int isResponse;

    @Override
    protected void doListTask(long requestId, int loadType) {

        // The page sent is one past mCurrentPage: mCurrentPage 0 asks for page 1. The agency here
        // comes from the login state, not from mCurrentAgency.
        ApiResponse apiRet = mApiImpl.getDutyRequestDetail(getLoginUserId(),getLoginAgencyId(), dutyId, isResponse, mCurrentPage + 1, mPageSize, mSearchKey);

        // checkListPage runs only when postListResult returns true, so paging is read from apiRet
        // only for a result that was posted successfully.
        if(postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<Duty>) apiRet.getObj(), loadType, mListDataListener)) {
            checkListPage(apiRet);
        }
    }
}
