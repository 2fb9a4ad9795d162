/*
 * Loads check point type statistics for one target agency in a single request, then passes them to
 * the list listener. Unlike the other list presenters here, it sends no page number, page size or
 * search key.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.ListAbsPresenter;
import com.ixnomex.presenter.model.check.CheckPointType;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * 巡检点类型列表
 */
public class ListCheckPointTypePresenter extends ListAbsPresenter<CheckPointType> {

    /**
     * Set in the constructor. setTargetAgencyId changes it for the next load.
     */
    private long mTargetAgencyId;

    public ListCheckPointTypePresenter(Context context, OnLoadDataListener
            onLoadDataListener, OnListDataListener<CheckPointType> onListDataListener, long targetAgencyId) {
        super(context, onLoadDataListener, onListDataListener);
        mTargetAgencyId = targetAgencyId;
    }

    public void setTargetAgencyId(long mTargetAgencyId) {
        this.mTargetAgencyId = mTargetAgencyId;
    }


    @Override
    protected void doListTask(long taskId, int loadType) {
        ApiResponse<List<CheckPointType>> data = mApiImpl.getSelfCheckPointStatList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId);

        // checkListPage still runs on success, even though the request itself is not paged.
        boolean canNext = postListResult(taskId, data.getFlag(), data.getMsg(), data.getObj(), loadType, mListDataListener);
        if (canNext) {
            checkListPage(data);
        }
    }
}
