/*
 * Pages through the penalty list of the current agency, filtered by mSearchKey. doListTask
 * requests one page and hands it to postListResult. It updates paging through checkListPage only
 * when postListResult returns true.
 */
package com.ixnomex.baseifire.presenter.supervision;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.supervision.InspectionPenalize;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListPunishPresenter extends ListAbsPresenter<InspectionPenalize> {

    public ListPunishPresenter(Context context, OnLoadDataListener listDataListener, OnListDataListener<InspectionPenalize> listener) {
        super(context, listDataListener, listener);

    }


    @Override
    protected void doListTask(long taskId, int actionType) {
        // The requested page is one above mCurrentPage, so a current page of 0 asks for page 1
        // with mPageSize items.
        ApiResponse response = mApiImpl.getInspectionPenalizeList(getLoginUserId(), mCurrentAgency.getAgencyId(), mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(taskId, response.getFlag(), response.getMsg(),
                (List<InspectionPenalize>)response.getObj(), actionType, mListDataListener)) {
            checkListPage(response);
        }
    }

}
