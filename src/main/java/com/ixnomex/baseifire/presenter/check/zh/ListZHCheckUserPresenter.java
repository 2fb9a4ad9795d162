/*
 * Loads pages of CheckUser entries for one target agency, filtered by the inherited search key.
 * The target agency comes from the constructor and can be replaced by setTargetAgencyId.
 * doListTask reads it, the page counter and the key when the load runs, and hands the result to
 * the list listener.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListZHCheckUserPresenter extends ListAbsPresenter<CheckUser>{

    private long mTargetAgencyId;

    public ListZHCheckUserPresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<CheckUser> checkUserOnListDataListener, long targetAgencyId) {
        super(context, loadDataListener, checkUserOnListDataListener);
        this.mTargetAgencyId = targetAgencyId;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.mTargetAgencyId = targetAgencyId;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // Requests page mCurrentPage+1 with mPageSize rows, so a counter of 0 asks for page 1.
        ApiResponse<List<CheckUser>> apiResponse = mApiImpl.getSelfCheckKAgencyUserList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), loadType, mListDataListener)) {
            checkListPage(apiResponse);
        }
    }
}
