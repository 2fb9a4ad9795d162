/*
 * Fetches one page of devices bound to a user, filtered by device type and state, for the current
 * agency. One constructor targets the logged-in user and the other takes any user id; both store
 * type and state. The request always carries the login user id as well as the target user id. A
 * true result from postListResult passes the response to checkListPage.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

/**
 * Comment: 绑定设备列表
 */
public class ListBindDevicePresenter extends ListAbsPresenter<Device> {

    private long mUserId;
    private int mDeviceState;
    private int mDeviceType;

    public ListBindDevicePresenter(Context context, OnLoadDataListener loadListener,
                                   OnListDataListener<Device> listDataListener, int deviceType, int deviceState) {
        super(context, loadListener, listDataListener);
        // The target user defaults to the login user, so with this constructor both user arguments
        // of the request are the same.
        mUserId = getLoginUserId();
        mDeviceType = deviceType;
        mDeviceState = deviceState;
    }

    public ListBindDevicePresenter(Context context, OnLoadDataListener loadListener,
                                   OnListDataListener<Device> listDataListener, long userId, int deviceType, int deviceState) {
        super(context, loadListener, listDataListener);
        mUserId = userId;
        mDeviceType = deviceType;
        mDeviceState = deviceState;
    }

    @Override
    protected void doListTask(long requestId, int loadType) {
        ApiResponse response = mApiImpl.getBindDeviceList(getLoginUserId(), mCurrentAgency.getAgencyId(), mUserId,
                mDeviceType, mDeviceState, 1,
                mCurrentPage+1, mPageSize, mSearchKey);
        if(postListResult(requestId, response.getFlag(), response.getMsg(), (List) response.getObj(), loadType, mListDataListener))
            checkListPage(response);
    }
}
