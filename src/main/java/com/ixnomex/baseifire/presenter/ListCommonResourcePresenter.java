/*
 * Fetches one page of public devices from mApiImpl.listPublicDevice and hands the result to the
 * list listener. The setters only store a search id, a point, two corner-pair areas, a device
 * state type and a page size. doListTask reads all of them each time it runs, so setters called
 * before a task starts shape that request.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.CommonResource;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListCommonResourcePresenter extends ListAbsPresenter<CommonResource> {

    /**
     * 设备未联网
     */
    public static final int DEVICE_NOT_NETWORKING = 1;
    /**
     * 设备联网
     */
    public static final int DEVICE_NETWORKING = 2;
    /**
     * 设备状态异常
     */
    public static final int DEVICE_ABNORMALITY = 3;

    private long mSearchId;
    private int mType;     //1：设备未联网 2：设备联网 3：设备状态异常

    /**
     * Point sent with every request; both stay 0.0 until setLatLng is called.
     */
    private double mLat;
    private double mLng;

    /**
     * First area, set together by setLtLat1 and reset to all zeros by cleanLtLat1; the second area
     * below can only be overwritten with setLtLat2.
     */
    private double mLtLongitude;
    private double mLtLatitude;
    private double mRbLongitude;
    private double mRbLatitude;

    private double mLtLongitude2;
    private double mLtLatitude2;
    private double mRbLongitude2;
    private double mRbLatitude2;

    /**
     * Only the search id is set here; type, point and both areas start at zero until their setters
     * run.
     */
    public ListCommonResourcePresenter(Context context, OnLoadDataListener loadCallback, long searchId, OnListDataListener<CommonResource> callback) {
        super(context, loadCallback, callback);
        mSearchId = searchId;
    }

    public void setLatLng(double lat, double lng){
        mLat = lat;
        mLng = lng;
    }

    public void cleanLtLat1() {
        mLtLatitude = 0.0d;
        mLtLongitude = 0.0d;
        mRbLatitude = 0.0d;
        mRbLongitude = 0.0d;
    }

    public void setLtLat1(double ltLatitude, double ltLongitude, double rbLatitude, double rbLongitude) {
        mLtLatitude = ltLatitude;
        mLtLongitude = ltLongitude;
        mRbLatitude = rbLatitude;
        mRbLongitude = rbLongitude;
    }

    public void setLtLat2(double ltLatitude, double ltLongitude, double rbLatitude, double rbLongitude) {
        mLtLatitude2 = ltLatitude;
        mLtLongitude2 = ltLongitude;
        mRbLatitude2 = rbLatitude;
        mRbLongitude2 = rbLongitude;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setSearchId(long searchId){
        mSearchId = searchId;
    }

    /**
     * A page size of 0 also changes the page number doListTask sends; see the request below.
     */
    public void setPageSize(int pageSize){
        mPageSize = pageSize;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The page argument is 1-based unless mPageSize is 0: with mCurrentPage 2 and mPageSize 20
        // it sends page 3, but with mPageSize 0 it sends page 0.
        ApiResponse<List<CommonResource>> response = mApiImpl.listPublicDevice(getLoginUserId(),getLoginAgencyId(),mSearchId,mLat,mLng,
                mLtLatitude,mLtLongitude,mRbLatitude,mRbLongitude,mLtLatitude2,mLtLongitude2,mRbLatitude2,mRbLongitude2,
                mType,(mPageSize == 0?0:mCurrentPage+1),mPageSize,mSearchKey);
        // checkListPage runs only when postListResult returns true.
        if(postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener)){
            checkListPage(response);
        }
    }
}
