/*
 * Shows a single, searchable list of device statistics. The search button opens SearchDeviceAty.
 * The right button opens DtlDeviceAty to add a device, and the list is refreshed when an add is
 * reported.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListDeviceStaticAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.DeviceStatic;

public class ListDeviceStaticAty extends ListSingleAbsAty<DeviceStatic>
{
	private ListDeviceStaticAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.block_device);

		mAdapter = new ListDeviceStaticAdapter(this, this, 1);
		super.setAdapter(mAdapter);

		setSearchEnable(true);
	}
	
	@Override
	protected void onRightBtnClick(View view)
	{
		// Only additions trigger a refresh; onDataChanged is left empty, so edits reported from
		// the detail screen do not reload this list.
		DtlDeviceAty.start(this, true, null, new DtlAbsTransferAty.OnDtlDataChangeListener<BaseModel>()
		{
			@Override
			public void onDataAdd(BaseModel tModel)
			{
				mAdapter.refresh();
			}

			@Override
			public void onDataChanged(BaseModel tModel)
			{ }
		}, DtlDeviceAty.class);
	}

	@Override
	protected void onSearchBtnClick(View view)
	{
		startActivity(new Intent(this, SearchDeviceAty.class));
	}

	@Override
	protected boolean hasAddPermission()
	{
		// Adding here depends only on isEnableModify, with no permission bit checked.
		return isEnableModify;
	}
	
	@Override
	protected void onListViewPrepare(ListViewExt viewExt)
	{
		super.onListViewPrepare(viewExt);
		// Runs after the base preparation, so any padding the base class applies is replaced by
		// zero.
		viewExt.setPadding(0, 0, 0, 0);
	}
}
