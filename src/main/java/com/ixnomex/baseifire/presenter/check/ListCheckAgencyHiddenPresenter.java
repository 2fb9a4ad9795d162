/*
 * Fetches chart data about hidden items for one target agency in a single unpaged request, and
 * passes it to the success callback given to the constructor. The target agency and the unit type
 * can be changed by setters, but the hidden type stays as constructed. start only calls startTask,
 * and doTask reads the fields as they are when it runs.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.CondPresenter;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCheckAgencyHiddenPresenter extends CondPresenter {

    private OnGetDataListener<List<ChartData>> mSucCallback;
    private int mSearchCheckAgencyUnitType;
    /**
     * There is no setter for this field, so it keeps its constructor value.
     */
    private int mSearchCheckHiddenType;
    private long mTargetAgencyId;

    public ListCheckAgencyHiddenPresenter(Context context, OnLoadDataListener loadDataListener, long targetAgencyId,
                                          int searchCheckAgencyUnitType, int searchCheckHiddenType, OnGetDataListener<List<ChartData>> sucCallback) {
        super(context, loadDataListener);
        mTargetAgencyId = targetAgencyId;
        mSearchCheckAgencyUnitType = searchCheckAgencyUnitType;
        mSearchCheckHiddenType = searchCheckHiddenType;
        mSucCallback = sucCallback;
    }

    public void setTargetAgencyId(long mTargetAgencyId) {
        this.mTargetAgencyId = mTargetAgencyId;
    }

    public void setSearchCheckAgencyUnitType(int mSearchCheckAgencyUnitType) {
        this.mSearchCheckAgencyUnitType = mSearchCheckAgencyUnitType;
    }

    public void start() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // All three filters go to the server as given, and none of their values is checked here.
        ApiResponse<List<ChartData>> apiResponse = mApiImpl.getSelfCheckAgencyHiddenList(getLoginUserId(), getLoginAgencyId(),
                mTargetAgencyId, mSearchCheckAgencyUnitType, mSearchCheckHiddenType);
        // The result goes to mSucCallback through postResult, along with the response's flag and
        // message.
        postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mSucCallback);
    }
}
