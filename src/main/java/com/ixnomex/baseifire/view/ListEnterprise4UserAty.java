/*
 * Lists the enterprises assigned to the user named by the KEY_USER_ID and KEY_USER_NAME extras.
 * With ENTERPRISE_MODIFY and isEnableModify, the right button opens ListEnterpriseAty for the same
 * user with request code 10. When that screen returns RESULT_OK, this list is refreshed. Row taps
 * do nothing.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListEnterprise4UserAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;

public class ListEnterprise4UserAty extends ListSingleAbsAty<Agency>
{
	private long mTargetUserId;
	private String mTargetUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A missing user id finishes the screen right after super.onCreate, before the adapter is
		// set.
		mTargetUserId = getIntent().getLongExtra("KEY_USER_ID", 0);
		if(mTargetUserId == 0)
		{
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		super.onCreate(savedInstanceState);

		mTargetUserName = getIntent().getStringExtra("KEY_USER_NAME");
		// Names longer than five characters are cut and marked. For example, "Abcdefgh" yields the
		// title suffix "-Abcde..", while "Abc" stays "-Abc".
		if (mTargetUserName != null && mTargetUserName.length() > 5)
		{
			setTitle(getString(R.string.guide_enterprise_send) + "-" + mTargetUserName.substring(0, 5) + "..");
		}
		else
		{
			setTitle(getString(R.string.guide_enterprise_send) + "-" + mTargetUserName);
		}

		// The user id scopes the adapter's data; the last argument is passed as null.
		setAdapter(new ListEnterprise4UserAdapter(this, this, mTargetUserId, null));
	}

	/**
	 * Intentionally empty: tapping an enterprise opens nothing.
	 */
	@Override
	protected void onItemClick(Agency tModel, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> moDtlDataChangeListener)
	{

	}

	@Override
	protected boolean hasAddPermission()
	{
		return SessionProxy.hasPermission(Constant.PermissionBit.ENTERPRISE_MODIFY) && isEnableModify;
	}

	@Override
	protected void onListViewPrepare(ListViewExt viewExt)
	{
		super.onListViewPrepare(viewExt);
	}

	@Override
	protected void onRightBtnClick(View view)
	{
		// Re-checks the same permission that controls the right button before launching the
		// picker.
		if (hasAddPermission())
		{
			Intent intent = new Intent(this, ListEnterpriseAty.class);
			intent.putExtra(ListEnterpriseAty.KEY_USER_ID, mTargetUserId);
			intent.putExtra(ListEnterpriseAty.KEY_USER_NAME, mTargetUserName);
			// The user id and name are forwarded under ListEnterpriseAty's own keys, which that
			// screen requires; a zero id makes it finish at once.
			startActivityForResult(intent, 10);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any returned request with RESULT_OK reloads the list. ListEnterpriseAty sets that result
		// after a successful save.
		if (resultCode == Activity.RESULT_OK)
		{
			getAdapter().refresh();
		}
	}
}
