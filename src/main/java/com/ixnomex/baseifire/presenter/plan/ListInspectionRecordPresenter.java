/*
 * Loads inspection records for one standard within a date range, page by page. The constructor
 * fills the inherited start date, end date and load type fields along with the standard id, and
 * setStandardId can switch the standard for later loads. doListTask queries by the current
 * agency's id, not the login agency id, and checks paging only after a successful result.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.InspectionRecord;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListInspectionRecordPresenter extends ListAbsPresenter<InspectionRecord> {

    private long mStandardId;
    public ListInspectionRecordPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<InspectionRecord> listDataListener,
                                         long agencyId, long standardId, String startData, String endData, int loadType) {
        super(context, loadListener, listDataListener);
        mStandardId = standardId;
        // Writes directly into the inherited date fields, which doListTask reads on every page
        // request.
        mStartDate  = startData;
        mEndDate    = endData;
        mLoadType   = loadType;
    }

    public void setStandardId(long standardId) {
        mStandardId = standardId;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // mCurrentAgency has to be non-null here, or the getAgencyId call throws a
        // NullPointerException.
        ApiResponse          resp = mApiImpl.getInspectionRecordList(getLoginUserId(), mCurrentAgency.getAgencyId(), mStandardId, mStartDate, mEndDate, mLoadType, mCurrentPage + 1, mPageSize, mSearchKey);
        if (postListResult(taskId, resp.getFlag(), resp.getMsg(), (List<InspectionRecord>) resp.getObj(), loadType, mListDataListener)) {
            checkListPage(resp);
        }
    }
}
