/*
 * Fetches public devices for an agency and a map area in one unpaged request and posts the result
 * to the list listener. setMapScope supplies the area before a load.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Each list item is itself a List<Device>, so the listener receives a list of device lists.
 */
public class ListPbcDevicePresenter extends ListAbsPresenter<List<Device>> {

    public ListPbcDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnListDataListener<List<Device>> listDataListener, Agency mCurrentAgency) {
        super(context, loadDataListener, listDataListener, mCurrentAgency);
    }

    /**
     * All four bounds are 0.0 until setMapScope is called. A load started before that call sends
     * zeros for all of them.
     */
    private double mLtLatitude;
    private double mLtLongitude;
    private double mRbLatitude;
    private double mRbLongitude;

    public void setMapScope(double ltLatitude, double ltLongitude, double rbLatitude, double rbLongitude) {
        this.mLtLatitude = ltLatitude;
        this.mLtLongitude = ltLongitude;
        this.mRbLatitude = rbLatitude;
        this.mRbLongitude = rbLongitude;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        // mCurrentAgency comes from the caller through the constructor and is dereferenced here.
        // No paging values are sent.
        ApiResponse apiRet = mApiImpl.getPublicDeviceList(getLoginUserId(), mCurrentAgency.getAgencyId(), mLtLatitude, mLtLongitude, mRbLatitude, mRbLongitude);
        postListResult(requestId, apiRet.getFlag(), apiRet.getMsg(), (List<List<Device>>) apiRet.getObj(), loadType, mListDataListener);
    }
}
