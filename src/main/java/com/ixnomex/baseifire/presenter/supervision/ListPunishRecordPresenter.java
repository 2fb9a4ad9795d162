/*
 * Pages through the penalty records under one penalty task and query id for the current agency.
 * Both ids are fixed in the constructor, and each doListTask call sends them with the page values
 * and hands the list to postListResult.
 */
package com.ixnomex.baseifire.presenter.supervision;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.supervision.InspectionPenalize;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListPunishRecordPresenter extends ListAbsPresenter<InspectionPenalize> {

    private long mTaskId; //处罚任务ID
    private long mSearchId; //查询ID

    public ListPunishRecordPresenter(Context context, OnLoadDataListener listDataListener,
                                   OnListDataListener<InspectionPenalize> listener, long taskId, long searchId) {
        super(context, listDataListener, listener);
        mTaskId = taskId;
        mSearchId = searchId;
    }

    @Override
    protected void doListTask(long taskId, int actionType) {

        // No search key is sent here. The page number is mCurrentPage plus one, so a current page
        // of 2 requests page 3.
        ApiResponse response = mApiImpl.getInspectionPenalizeDetail(getLoginUserId(), mCurrentAgency.getAgencyId(), mTaskId,
                mSearchId, mCurrentPage+1, mPageSize);
        // checkListPage runs only when postListResult returns true, so paging is never checked
        // against a rejected result.
        if(postListResult(taskId, response.getFlag(), response.getMsg(),
                (List<InspectionPenalize>)response.getObj(), actionType, mListDataListener)) {
            checkListPage(response);
        }
    }

}
