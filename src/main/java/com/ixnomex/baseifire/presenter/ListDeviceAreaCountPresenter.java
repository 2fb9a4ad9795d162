/*
 * Fetches a ranking of areas or units by device count from mApiImpl.listDeviceAreaCount and posts
 * it to the list listener. The constructor fixes the target agency. Setters change the target
 * agency, ranking kind, device category, agency type and page size. Each run of doListTask sends
 * the values stored at that moment plus the base class's page and search key.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceAreaCountPresenter extends ListAbsPresenter<Agency>  {

    /**
     * 所有设备
     */
    public static final int DEVICE_TYPE_ALL_DEVICE = 0;
    /**
     * 联网型终端
     */
    public static final int DEVICE_TYPE_COLLECT_DEVICE = 1;
    /**
     * 独立式传感器
     */
    public static final int DEVICE_TYPE_INDEPENDENT_DEVICE = 2;
    /**
     * 防火监控设备
     */
    public static final int DEVICE_TYPE_FIRE_CONTROL_DEVICE = 3;

    /**
     * 搜索辖区排名
     */
    public static final int SEARCH_TYPE_DISTRICT_RANKING = 1;
    /**
     * 搜索单位排名
     */
    public static final int SEARCH_TYPE_AGENCY_RANKING = 2;

    private int mSearchType;//查找类型  1:查找辖区排名  2:查找单位排名
    private int mDeviceType; //设备类型 0:所有设备  1:联网型终端  2:独立式传感器  3:防火监控设备
    private int mAgencyType; //辖区单位类型
    private long mTargetAgencyId;//排名表中的agencyId


    /**
     * The target agency given here can be replaced later with setTargetAgencyId; ranking kind,
     * device category and agency type start at 0.
     */
    public ListDeviceAreaCountPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Agency> callback, long targetAgencyId) {
        super(context, loadCallback, callback);
        this.mTargetAgencyId = targetAgencyId;
    }

    public void setTargetAgencyId(long targetAgencyId){
        this.mTargetAgencyId = targetAgencyId;
    }

    /**
     * Values 1 and 2 match SEARCH_TYPE_DISTRICT_RANKING and SEARCH_TYPE_AGENCY_RANKING.
     */
    public void setSearchType(int searchType){
        this.mSearchType = searchType;
    }

    /**
     * Values 0 to 3 match the DEVICE_TYPE_* constants; the default 0 is the all-devices value.
     */
    public void setDeviceType(int deviceType){
        this.mDeviceType = deviceType;
    }

    public void setAgencyType(int agencyType){
        this.mAgencyType = agencyType;
    }

    public void setPageSize(int pageSize){
        mPageSize = pageSize;
    }


    @Override
    protected void doListTask(long taskId, int loadType) {
        // Sends the page as mCurrentPage + 1, so page index 0 becomes page 1 on the server.
        ApiResponse<List<Agency>> response = mApiImpl.listDeviceAreaCount(getLoginUserId(),getLoginAgencyId(),mTargetAgencyId,
                mSearchType,mDeviceType,mAgencyType,mCurrentPage + 1,mPageSize,mSearchKey);
        // checkListPage is called only when postListResult returns true.
        if(postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener)){
            checkListPage(response);
        }

    }
}
