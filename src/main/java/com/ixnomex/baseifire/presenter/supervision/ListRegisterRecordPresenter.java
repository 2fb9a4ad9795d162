/*
 * Pages through subordinate units' inspection filing records, narrowed by a query id, a search
 * type and a task id. The first two come from the constructor and the task id from setTaskId.
 * doListTask sends all three with the page values and calls checkListPage only after a successful
 * postListResult.
 */
package com.ixnomex.baseifire.presenter.supervision;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.supervision.InspectionFiling;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 查询下级单位的 隐患巡检记录
 */
public class ListRegisterRecordPresenter extends ListAbsPresenter<InspectionFiling> {

    private long mSearchId; //查询ID
    /**
     * Stays 0 unless setTaskId is called before loading.
     */
    private long mTaskId; //列表下辖单位的隐患巡检任务ID
    private int mSearchType = 1; //1为所有记录，2为处于整改期的记录

    public ListRegisterRecordPresenter(Context context, OnLoadDataListener listDataListener,
                                       OnListDataListener<InspectionFiling> listener, long mSearchId, int mSearchType) {
        super(context, listDataListener, listener);
        // this. is needed because the parameters share the field names; without it the fields
        // would keep 0 and the default 1.
        this.mSearchId = mSearchId;
        this.mSearchType = mSearchType;

    }

    /**
     * Only stores the id and does not call onParamChanged, so it triggers no reload itself; the id
     * is used from the next list task on.
     */
    public void setTaskId(long taskId) {
        mTaskId = taskId;
    }

    @Override
    protected void doListTask(long taskId, int actionType) {

        ApiResponse response = mApiImpl.getInspectionFilingDetail(getLoginUserId(), mCurrentAgency.getAgencyId(), mTaskId,
                mSearchId, mSearchType, mCurrentPage+1, mPageSize);
        if(postListResult(taskId, response.getFlag(), response.getMsg(),
                (List<InspectionFiling>)response.getObj(), actionType, mListDataListener)) {
            checkListPage(response);
        }
    }
}
