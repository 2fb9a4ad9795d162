/*
 * Loads one building's change-log entries page by page for a list. doListTask calls the API with
 * the logged-in user and agency, the building id fixed at construction, the next page number, the
 * page size and the current search key. It then passes the result to postListResult.
 */
package com.ixnomex.baseifire.view.aty.building;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.building.BuildingInfoLog;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListBuildInfoLogPresenter extends ListAbsPresenter<BuildingInfoLog> {

    private long buildingId;

    public ListBuildInfoLogPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<BuildingInfoLog> listDataListener, long buildingId) {
        super(context, loadDataListener, listDataListener);
        this.buildingId = buildingId;
    }

    @Override
    protected void doListTask(long taskId, int startRow) {
        // mCurrentPage + 1 is sent, so when mCurrentPage is 0, page 1 is requested.
        ApiResponse result = mApiImpl.getBuildingInfoLogList(getLoginUserId(), getLoginAgencyId(), buildingId, mCurrentPage + 1, mPageSize, mSearchKey);
        // checkListPage runs only when postListResult returns true, so results it rejects leave
        // the paging state untouched.
        if (postListResult(taskId, result.getFlag(), result.getMsg(), (List<BuildingInfoLog>)result.getObj(), startRow, mListDataListener) ){
            checkListPage(result);
        }
    }
}
