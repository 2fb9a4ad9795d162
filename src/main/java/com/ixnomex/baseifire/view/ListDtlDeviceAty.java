/*
 * Shows a searchable device list filtered by values from the intent: device type (default -1),
 * "deviceLevel" as the search type (default 0) and agency type (default 0). The inherited target
 * agency is handed to the adapter before the adapter is installed. The right button opens
 * DtlDeviceAty to add a device. After an add, the caller's listener is notified and the list
 * refreshes.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListDeviceAdapter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Device;

public class ListDtlDeviceAty extends SearchAbsAty<Device>
{
	/**
	 * ListDeviceCountAty writes the device type under this key when it opens this screen.
	 */
	public static final String KEY_DETAIL_DEVICE_TYPE = "KEY_DETAIL_DEVICE_TYPE";
	private ListDeviceAdapter mAdapter;
	private boolean isShowRight;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.list_device));
		int deviceType = getIntent().getIntExtra(KEY_DETAIL_DEVICE_TYPE, -1);
		int searchType = getIntent().getIntExtra("deviceLevel", 0);
		int agencyType = getIntent().getIntExtra("agencyType", 0);
		// The constant arguments 0, 1, 1, 1 are passed as given; the adapter's constructor decides
		// their meaning.
		mAdapter = new ListDeviceAdapter(this, this, 0, deviceType, 1, 1, 1, searchType, agencyType);
		mAdapter.setAgency(mTargetAgency);
		super.setAdapter(mAdapter);
		enableSearch(getString(R.string.search_device_hint));
	}

	@Override
	protected void onRightBtnClick(View view)
	{
		DtlDeviceAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<BaseModel>()
		{
			@Override
			public void onDataAdd(BaseModel tModel)
			{
				// The caller is told only that an add happened: it receives a new empty Device,
				// not the model that was added.
				if (mOnDtlDataChangeListener != null)
				{
					mOnDtlDataChangeListener.onDataAdd(new Device());
				}
				mAdapter.refresh();
			}

			@Override
			public void onDataChanged(BaseModel tModel)
			{ }
		}, DtlDeviceAty.class);
	}

	@Override
	protected boolean hasAddPermission()
	{
		// The flag is re-read from the intent on every call, and it defaults to false. The button
		// therefore appears only if the caller passed isShowRight=true, the session has
		// DEVICE_MODIFY, and isEnableModify holds.
		isShowRight = getIntent().getBooleanExtra("isShowRight", false);
		return SessionProxy.hasPermission(Constant.PermissionBit.DEVICE_MODIFY)
				&& isEnableModify && isShowRight;
	}
}
