/*
 * Loads one page of devices for the current agency and posts it to the list listener. The
 * constructors fix the filters. A positive unit id switches the request from
 * mApiImpl.getDeviceList to mApiImpl.getSubDeviceList, which fetches the devices under that unit.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public class ListDevicePresenter extends ListAbsPresenter<Device>{
	private int				mDtlDeviceType;
	private int				mDeviceType;
	private int				mDeviceState;
	private int				mDeviceLevel;

	private int				mAgencyType;
	/**
	 * 0 means no unit, so doListTask uses getDeviceList; any positive value selects
	 * getSubDeviceList.
	 */
	private long			mUnitId = 0L;

	/**
	 * Leaves mUnitId at 0, and device level and agency type at 0, so this presenter lists devices
	 * through getDeviceList.
	 */
	public ListDevicePresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Device> callback
			, int dtlDeviceType, int deviceType, int deviceState) {
		super(context, loadCallback, callback);
		this.mDtlDeviceType = dtlDeviceType;
		this.mDeviceType = deviceType;
		this.mDeviceState = deviceState;
	}

	/*** 单位列表点击后获取子级设备 ***/
	public ListDevicePresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Device> callback
			, long unitId, int dtlDeviceType, int deviceType, int deviceState) {
		// Sets a unit id, so a positive value here makes doListTask call getSubDeviceList.
		super(context, loadCallback, callback);
		this.mUnitId = unitId;
		this.mDtlDeviceType = dtlDeviceType;
		this.mDeviceType = deviceType;
		this.mDeviceState = deviceState;
	}

	public ListDevicePresenter(Context context, OnLoadDataListener loadCallback, OnListDataListener<Device> callback
			, long unitId, int dtlDeviceType, int deviceType, int deviceState, int deviceLevel, int agencyType) {
		// The only constructor that sets device level and agency type; getDeviceList uses them
		// only when unitId is 0 or less.
		super(context, loadCallback, callback);
		this.mUnitId = unitId;
		this.mDtlDeviceType = dtlDeviceType;
		this.mDeviceType = deviceType;
		this.mDeviceState = deviceState;
		this.mDeviceLevel = deviceLevel;
		this.mAgencyType = agencyType;
	}

	@Override
	protected void doListTask(long taskId, int loadType) {
		ApiResponse<List<Device>> response;
		// With mUnitId 5, getSubDeviceList receives the unit id, device type and state, but not
		// mDtlDeviceType, mDeviceLevel or mAgencyType. Both calls send page mCurrentPage + 1 and
		// read mCurrentAgency, which must be non-null.
		if (mUnitId > 0)
			response = mApiImpl.getSubDeviceList(getLoginUserId(), mCurrentAgency.getAgencyId(), mUnitId
					, mDeviceType, mDeviceState, 1,mCurrentPage + 1, mPageSize, mSearchKey);
		else
			response = mApiImpl.getDeviceList(getLoginUserId(), mCurrentAgency.getAgencyId(),
					mDtlDeviceType, mDeviceType, mDeviceState, mDeviceLevel, mAgencyType, 1, mCurrentPage + 1, mPageSize, mSearchKey);
		// checkListPage runs only when postListResult returns true.
		if (postListResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), loadType, mListDataListener)) {
			checkListPage(response);
		}
	}
}
