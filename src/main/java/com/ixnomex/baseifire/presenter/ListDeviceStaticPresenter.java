/*
 * Fetches one page of device statistics of a given kind through mApiImpl.listDeviceStatic2 and
 * posts it to the list listener. The constructor sets the statistics kind, which setSearchType can
 * replace. The agency type starts at 0 until it is set.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.DeviceStatic;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceStaticPresenter extends ListAbsPresenter<DeviceStatic>{

    private int mSearchType;//统计类型
    private int mAgencyType;//单位类型 默认为0

    /**
     * The searchType given here is sent with every request until setSearchType replaces it.
     */
    public ListDeviceStaticPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<DeviceStatic> callback, int searchType) {
        super(context, loadCallback, callback);
        this.mSearchType = searchType;
    }

    public void setSearchType(int searchType){
        this.mSearchType = searchType;
    }

    public void setAgencyType(int agencyType){
        this.mAgencyType = agencyType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The login agency is used rather than mCurrentAgency; the page sent is mCurrentPage + 1.
        ApiResponse<List<DeviceStatic>> response = mApiImpl.listDeviceStatic2(getLoginUserId(),getLoginAgencyId(),mSearchType,mAgencyType,
                mCurrentPage + 1,mPageSize,mSearchKey);

        // checkListPage runs only when postListResult returns true.
        if(postListResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),loadType,mListDataListener)){
            checkListPage(response);
        }
    }
}
