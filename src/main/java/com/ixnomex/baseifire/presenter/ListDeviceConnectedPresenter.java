/*
 * Loads one page of devices filtered by a search id, search type and connection type through
 * mApiImpl.listConnectedDevice and posts them to the list listener. The three filters start at 0
 * and are read from the fields each time the task runs.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDeviceConnectedPresenter extends ListAbsPresenter<Device>{

    private long searchId;
    private int searchType;
    private int connectType;

    public ListDeviceConnectedPresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Device> callback) {
        super(context, loadCallback, callback);
    }

    public void setSearchId(long searchId){
        this.searchId = searchId;
    }

    public void setSearchType(int searchType){
        this.searchType = searchType;
    }

    public void setConnectType(int connectType){
        this.connectType = connectType;
    }

    @Override
    protected void doListTask(long taskId, int loadType) {
        // The page is 1-based: mCurrentPage 0 is sent as page 1, with mPageSize and mSearchKey
        // from the base class.
        ApiResponse<List<Device>> response = mApiImpl.listConnectedDevice(getLoginUserId(),getLoginAgencyId(),searchId,searchType,connectType,
                mCurrentPage + 1,mPageSize,mSearchKey);
        // checkListPage runs only when postListResult returns true.
        if(postListResult(taskId,response.getFlag(),response.getMsg(),response.getObj(),loadType,mListDataListener)){
            checkListPage(response);
        }
    }
}
