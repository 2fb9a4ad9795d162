/*
 * Requests live video for one unit. doTask calls the API with the logged-in user, the agency and
 * unitId, then posts the returned Map to callback. setUnitId and setCallback should run before
 * start, or unitId is 0 and callback is null.
 */
package com.ixnomex.baseifire.presenter.device;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.Map;

public class GetVideoLivePresenter extends BasePresenter{
    private long unitId;
    private OnGetDataListener<Map> callback;

    /**
     * The callback passed here is the load listener handed to the parent; the data callback field
     * is set separately.
     */
    public GetVideoLivePresenter(Context context, OnLoadDataListener callback) {
        super(context, callback);
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setCallback(OnGetDataListener<Map> callback) {
        this.callback = callback;
    }

    public void start(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Map> response = mApiImpl.getUnitLiveVideo(getLoginUserId(), getLoginAgencyId(), unitId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), callback);
    }
}
