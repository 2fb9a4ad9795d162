/*
 * Gets device counts of one device category for the current agency from mApiImpl.getDeviceCount
 * and posts them to the list listener. The category and agency type come from setters and are read
 * each time the task runs.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceCountPresenter extends ListAbsPresenter<DeviceCount>{

    /**
     * 当前单位下当前类型的设备统计
     */
    public static final int SEARCH_TYPE_COLLECT_DEVICE = 1;            //联网型终端
    /**
     * These values are passed to the server as the search type in doListTask.
     */
    public static final int SEARCH_TYPE_INDEPENDENT_DEVICE = 2;        //独立式传感器
    public static final int SEARCH_TYPE_FIRE_CONTROL_DEVICE = 3;       //防火监控设备



    private int mSearchType; //搜索设备类型(联网型终端、独立式传感器、防火监控设备)
    private int mAgencyType; //单位类型


    /**
     * Unlike the other list presenters here, this one passes currentAgency to the base
     * constructor; doListTask reads mCurrentAgency, which must be non-null when the task runs.
     */
    public ListDeviceCountPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<DeviceCount> callback, Agency currentAgency) {
        super(context, loadCallback, callback, currentAgency);
    }


    /**
     * Takes a SEARCH_TYPE_* constant.
     */
    public void setSearchType(int searchType){
        mSearchType = searchType;
    }

    /**
     * Agency type starts at 0 until this is called.
     */
    public void setAgencyType(int agencyType){
        mAgencyType = agencyType;
    }


    @Override
    protected void doListTask(long taskId, int loadType) {
        // No page, page size or search key is sent, so the request does not depend on mCurrentPage
        // or mSearchKey.
        ApiResponse<List<DeviceCount>> response = mApiImpl.getDeviceCount(getLoginUserId(),mCurrentAgency.getAgencyId(),mSearchType,mAgencyType);
        // checkListPage runs only when postListResult returns true.
        if(postListResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),loadType,mListDataListener)){
            checkListPage(response);
        }
    }
}
