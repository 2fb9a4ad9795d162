/*
 * Reports one location point for the logged-in user. setLocation stores longitude, latitude and a
 * position text, upload starts a BasePresenter task, and doTask sends the stored values with
 * uploadLocation and passes the server's Long result to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class UploadLocationPresenter extends BasePresenter {
    private OnGetDataListener<Long> succb;

    private double mLng;
    private double mLat;
    private String mPosition;

    public UploadLocationPresenter(Context context, OnLoadDataListener callback, OnGetDataListener<Long> succb) {
        super(context, callback);

        this.succb = succb;
    }

    /**
     * Call before upload; coordinates that were never set are sent as 0.0 and the position as
     * null.
     */
    public void setLocation(double lng, double lat, String position) {
        mLng = lng;
        mLat = lat;
        mPosition = position;
    }

    public void upload() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.uploadLocation(getLoginUserId(), mLng, mLat, mPosition);

        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
