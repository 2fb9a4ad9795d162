/*
 * Gets chart data counting devices by type for a target agency from mApiImpl.listDeviceTypeCount
 * and posts it to the list listener. The target agency is set in the constructor and can be
 * changed later. Device type and agency type start at 0 and are read from the fields on each run.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceTypeCountPresenter extends ListAbsPresenter<ChartData>{


    private int mDeviceType;  //设备类型
    private int mAgencyType;  //单位类型 默认为0
    private long mTargetAgencyId;  //查询指定辖区设备类型统计表


    /**
     * Device type and agency type stay 0 until their setters are called.
     */
    public ListDeviceTypeCountPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<ChartData> callback, long targetAgencyId) {
        super(context, loadCallback, callback);
        this.mTargetAgencyId = targetAgencyId;
    }

    public void setTargetAgencyId(long targetAgencyId){
        this.mTargetAgencyId = targetAgencyId;
    }

    public void setDeviceType(int deviceType){
        this.mDeviceType = deviceType;
    }

    public void setAgencyType(int agencyType){
        this.mAgencyType = agencyType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // No page, page size or search key is sent; the request uses only the login ids, the
        // target agency and the two type filters.
        ApiResponse<List<ChartData>> response = mApiImpl.listDeviceTypeCount(getLoginUserId(),getLoginAgencyId(),mTargetAgencyId,mDeviceType,mAgencyType);
        // checkListPage runs only when postListResult returns true.
        if(postListResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),loadType,mListDataListener)){
            checkListPage(response);
        }
    }
}
