/*
 * Shows a single list of device counts, configured from the launching intent's title, search type,
 * agency type and an optional agency id and name pair. The target agency is settled first, then
 * the adapter is built with it and with both type values. When a target agency name is known it is
 * shown as a centered header. Otherwise, users with the branch-data permission get a right button
 * that opens the linked-device list. Tapping a row opens ListDtlDeviceAty and forwards the row's
 * device type, both type values and the agency, if any.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListDeviceCountAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.utils.DisplayUtil;

public class ListDeviceCountAty extends ListSingleAbsAty<DeviceCount>
{
	ListDeviceCountAdapter mAdapter;
	/**
	 * Both type values default to 0 when the extra is absent; they go to the adapter here and are
	 * forwarded again on each row click.
	 */
	private int mAgencyType;
	private int mSearchType;
	private long agencyId;
	private String agencyName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		// A missing or empty title falls back to the all-devices string resource.
		if (TextUtils.isEmpty(title))
		{
			setTitle(getString(R.string.block_all_device));
		} else
		{
			setTitle(title);
		}

		mSearchType = getIntent().getIntExtra("searchType", 0);
		mAgencyType = getIntent().getIntExtra("agencyType", 0);
		agencyId = getIntent().getLongExtra("agencyId", 0);
		agencyName = getIntent().getStringExtra("agencyName");
		
		// Both a nonzero id and a non-empty name are required. For example, id 12 with no name
		// leaves mTargetAgency as the base class left it. An existing inherited agency object is
		// reused and only its id and name are overwritten.
		if (agencyId != 0 && !TextUtils.isEmpty(agencyName))
		{
			if (mTargetAgency == null)
			{
				mTargetAgency = new Agency();
			}
			mTargetAgency.setAgencyId(agencyId);
			mTargetAgency.setAgencyName(agencyName);
		}

		// Must come after the agency block, because the adapter receives mTargetAgency at
		// construction.
		mAdapter = new ListDeviceCountAdapter(this, this, mTargetAgency);
		mAdapter.setSearchType(mSearchType);
		mAdapter.setAgencyType(mAgencyType);
		super.setAdapter(mAdapter);

		// The header text comes from the target agency's name, whether that agency was filled from
		// the intent above or was already set.
		String mUserSelectGuide = null;
		if (mTargetAgency != null)
		{
			mUserSelectGuide = mTargetAgency.getAgencyName();
		}
		if (!TextUtils.isEmpty(mUserSelectGuide))
		{
			TextView txtGuide = new TextView(this);
			// The dimension is already in pixels, so COMPLEX_UNIT_PX applies it unchanged instead
			// of scaling it again as sp.
			txtGuide.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_big));
			int padding = getResources().getDimensionPixelOffset(R.dimen.text_inside_padding_big);
			txtGuide.setPadding(0, padding, 0, padding);
			txtGuide.setText(mUserSelectGuide);

			mHeaderLayout.setVisibility(View.VISIBLE);
			mHeaderLayout.addView(txtGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mHeaderLayout.setGravity(Gravity.CENTER);
		} else
		{
			// The right button is offered only when no header is shown and the session holds
			// CHECK_BRANCH_DATA.
			if (SessionProxy.hasPermission(Constant.PermissionBit.CHECK_BRANCH_DATA))
			{
				setRightBtnVisibility(View.VISIBLE);
				setRigtBtnSrcId(R.mipmap.barbtn_list);
			}
		}

	}

	@Override
	protected void onListViewPrepare(ListViewExt viewExt)
	{
		viewExt.setBackgroundColor(0xFFFFFFFF);
		viewExt.setDivider(new ColorDrawable(0xFFDDDDDD));
		// The divider is 1dp converted to pixels for the current display.
		viewExt.setDividerHeight(DisplayUtil.dip2px(1));
	}

	@Override
	protected void onItemClick(DeviceCount tModel, DtlAbsTransferAty.OnDtlDataChangeListener<DeviceCount> moDtlDataChangeListener)
	{
		Intent intent = new Intent(this, ListDtlDeviceAty.class);
		intent.putExtra(ListDtlDeviceAty.KEY_DETAIL_DEVICE_TYPE, tModel.getDeviceType());
		intent.putExtra("agencyType", mAgencyType);
		// The search type is sent under "deviceLevel", which ListDtlDeviceAty reads back as its
		// search type.
		intent.putExtra("deviceLevel", mSearchType);
		// The agency id and name keys are added only when a target agency exists, so the detail
		// list otherwise gets no agency extras from here.
		if (mTargetAgency != null)
		{
			intent.putExtra("KEY_AGENCY_ID_TRANSFER", mTargetAgency.getAgencyId());
			intent.putExtra("KEY_AGENCY_NAME_TRANSFER", mTargetAgency.getAgencyName());
		}
		startActivity(intent);
	}

	@Override
	protected void onRightBtnClick(View view)
	{
		ListLinkDeviceAty.start(this, ListLinkDeviceAty.class);
	}
}
