/*
 * Lets a user pick enterprises to assign to a target user. Two tabs, with dict ids 2 and 3, each
 * show a ListEnterpriseAdapter scoped to that user. The save button reads the selection from the
 * current adapter and asks for confirmation. It then hands the comma-joined ids to
 * AddEnterprisePresenter and calls add. On success, entCallback shows the returned message, sets
 * RESULT_OK and finishes, which ListEnterprise4UserAty uses to refresh.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddEnterprisePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.ListEnterpriseAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListEnterpriseAty extends ListMultiAbsAty<Agency>
{
	/**
	 * ListEnterprise4UserAty uses these keys when launching this screen, so both sides must keep
	 * the same strings.
	 */
	public static final String KEY_USER_ID = "KEY_USER_ID";
	public static final String KEY_USER_NAME = "KEY_USER_NAME";

	private long mTargetUserId;
	private String mTargetUserName;

	/**
	 * Created only after a nonzero user id passes the check in onCreate. It reports its result to
	 * entCallback.
	 */
	private AddEnterprisePresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A missing user id finishes the screen right after super.onCreate.
		mTargetUserId = getIntent().getLongExtra(KEY_USER_ID, 0);
		if(mTargetUserId == 0)
		{
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.appoint_enterprise));
		setRigtBtnSrcId(R.mipmap.barbtn_save);

		mTargetUserName = getIntent().getStringExtra(KEY_USER_NAME);
		mPresenter = new AddEnterprisePresenter(this, this, entCallback, mTargetUserId, null);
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
	protected List<Dict> getTopGuide()
	{
		List<Dict> list = new ArrayList<Dict>();

		Dict dict = new Dict();
		// The tab ids 2 and 3 are handed to the adapter as the tab's dict id; the adapter gives
		// them meaning.
		dict.setDictId(2);
		dict.setDictName(getString(R.string.guide_enterprise_raw));
		list.add(dict);

		dict = new Dict();
		dict.setDictId(3);
		dict.setDictName(getString(R.string.guide_enterprise_all));
		list.add(dict);

		return list;
	}

	@Override
	protected List<Dict> getBottomGuide()
	{
		return null;
	}

	@Override
	protected int getTopInitPos()
	{
		return 0;
	}

	@Override
	protected int getBottomInitPos()
	{
		return 0;
	}

	@Override
	protected ListAbsAdapter<Agency> onRequestAdapter(Dict topGuideDict, Dict bottomGuideDict)
	{
		return new ListEnterpriseAdapter(this, this, topGuideDict.getDictId(), mTargetUserId, null);
	}

	@Override
	protected void onRightBtnClick(View view)
	{
		if (SessionProxy.hasPermission(Constant.PermissionBit.ENTERPRISE_MODIFY))
		{
			// The selection is read from getCurrentAdapter(), which is cast to
			// ListAbsSelectAdapter to reach getSelectData().
			ListAbsSelectAdapter adapter = (ListAbsSelectAdapter) getCurrentAdapter();
			final List<Agency> agencys = adapter.getSelectData();
			if (agencys.size() > 0)
			{
				// The confirmation text is formatted with the selection count and the user name,
				// for example (3, name) when three enterprises are selected.
				showDailog(String.format(getString(R.string.appoint_enterprise_confirm), agencys.size(), mTargetUserName), null, new DialogHelper.DialogListener()
				{
					@Override
					public void onDialogConfirm()
					{
						// setEnterprise must run before add so the request carries the chosen ids.
						mPresenter.setEnterprise(mergeAgencyId(agencys));
						mPresenter.add();
					}

					@Override
					public void onDialogCancel()
					{

					}

					@Override
					public void onDialogDismiss()
					{

					}
				});
			} else
			{
				// With nothing selected, no dialog is shown and only a toast appears.
				ToastUtil.showToast(this, R.string.err_select_nodata);
			}
		}
	}

	/**
	 * Joins agency ids with commas and drops the trailing comma, so ids 5, 8 and 13 give "5,8,13".
	 * The empty check returns "" before substring could run with an end index of -1.
	 */
	private String mergeAgencyId(List<Agency> agencys)
	{
		if (agencys == null || agencys.isEmpty())
		{
			return "";
		}
		StringBuilder retList = new StringBuilder();
		for (Agency item : agencys)
		{
			retList.append(item.getAgencyId()).append(",");
		}

		return retList.substring(0, retList.length() - 1);
	}

	/**
	 * Initialized when the object is constructed, so it already exists when onCreate passes it to
	 * the presenter.
	 */
	private OnGetDataListener<Long> entCallback = new OnGetDataListener<Long>()
	{
		@Override
		public void onSuccess(String infoInfo, Long item)
		{
			// Shows the presenter's info text through showError with code -100. It then reports
			// RESULT_OK to the caller and closes this screen.
			showError(infoInfo, -100);
			setResult(Activity.RESULT_OK);
			finish();
		}
	};
}
