/*
 * Loads chart data about hidden problems for a target agency, filtered by unit type and hidden
 * type, and delivers it as a List<ChartData> to the success callback. It makes a single request
 * rather than paging: start runs one task, and nothing here tracks pages or a search key.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListZHCheckAgencyHiddenPresenter extends CondPresenter {

    private long mTargetAgencyId;
    /**
     * These are the unit type and hidden type filters. Only the unit type has a setter, so the
     * hidden type keeps its constructor value.
     */
    private int mSearchCheckAgencyUnitType;
    private int mSearchCheckHiddenType;

    private OnGetDataListener<List<ChartData>> mSucCallback;


    public ListZHCheckAgencyHiddenPresenter(Context context, OnLoadDataListener loadDataListener, long targetAgencyId, int searchCheckAgencyUnitType, int searchCheckHiddenType, OnGetDataListener<List<ChartData>> successCallback) {
        super(context, loadDataListener);
        mTargetAgencyId = targetAgencyId;
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
        mSearchCheckHiddenType = searchCheckHiddenType;
        mSucCallback = successCallback;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        mTargetAgencyId = targetAgencyId;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }

    /**
     * Each call issues a fresh request using the target agency and filters held at that time.
     */
    public void start() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSelfCheckKAgencyHiddenList(getLoginUserId(), getLoginAgencyId(), mTargetAgencyId, mSearchCheckAgencyUnitType, mSearchCheckHiddenType);
        // The cast to List<ChartData> is unchecked, so the element type depends on what the API
        // call stores in the response.
        postResult(taskId, response.getFlag(), response.getMsg(), (List<ChartData>) response.getObj(), mSucCallback);
    }
}
