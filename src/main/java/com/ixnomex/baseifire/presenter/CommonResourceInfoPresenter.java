/*
 * Fetches CommonResourceInfo for a search id inside an area given by two latitude and longitude
 * pairs, for the logged-in user and agency, and posts it to the callback. The setters only store
 * values, and doTask reads them when the task runs, so the coordinates stay 0.0 until setLtLat1 is
 * called.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.CommonResourceInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CommonResourceInfoPresenter extends BasePresenter {
    private long mSearchId;
    private double mLtLatitude;
    private double mLtLongitude;
    private double mRbLatitude;
    private double mRbLongitude;
    private OnGetDataListener<CommonResourceInfo> succb;


    public CommonResourceInfoPresenter(Context context, OnLoadDataListener iLoadDataListener, long searchId, OnGetDataListener<CommonResourceInfo> succb) {
        super(context, iLoadDataListener);
        mSearchId = searchId;
        this.succb = succb;

    }

    /**
     * No parameter change is flagged here, so a get() made while an earlier request is still
     * pending returns without starting one with these values.
     */
    public void setLtLat1(double ltLatitude, double ltLongitude, double rbLatitude, double rbLongitude){
        this.mLtLatitude = ltLatitude;
        this.mLtLongitude = ltLongitude;
        this.mRbLatitude = rbLatitude;
        this.mRbLongitude = rbLongitude;
    }

    public void setSearchId(long searchId){
        mSearchId = searchId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<CommonResourceInfo> res = mApiImpl.getPublicDeviceStatInfo(getLoginUserId(), getLoginAgencyId(),
                mSearchId, mLtLatitude, mLtLongitude, mRbLatitude, mRbLongitude);
        postResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), succb);
    }
}
