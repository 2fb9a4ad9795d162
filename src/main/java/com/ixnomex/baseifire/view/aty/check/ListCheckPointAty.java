/*
 * Shows check points and check records as tabbed lists, and offers the check tab only to users
 * with the check permission. Each tab's Dict id picks its adapter in onRequestAdapter, and
 * onSearchBtnClick builds a matching fresh adapter for the search screen. For users who may check,
 * a timer started in onCreate calls run every minute to reload the check tab, and each data
 * refresh of that tab resumes the timer. The right button either opens an add/scan popup or scans
 * at once, and a scan result opens a check or detail screen depending on permission.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.SearchAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.check.ListCheckPointAdapter;
import com.ixnomex.baseifire.view.adapter.check.ListCheckRecordAdapter;
import com.ixnomex.baseifire.view.adapter.check.ListCheckRuleAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.utils.DateFmtUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements Runnable so the activity itself is the task that mTimerHandler runs on each tick.
 */
public class ListCheckPointAty extends ListMultiAbsAty implements Runnable{
	/**
	 * Tab ids, used as Dict ids in the top guide and matched in the switches below; run and
	 * mAddCallback reload tabs by these ids.
	 */
	private static final int CHECK_POINT_CHECK = 1;
	private static final int CHECK_POINT_ALL = 2;
	private static final int CHECK_RECORD = 3;
	private static final int CHECK_RULE = 4;
	private static final int CHECK_MANAGER = 5;	//考勤管理

	//弹出菜单项
	private static final int MENU_ADD_POINT = 1;
	private static final int MENU_SCAN = 2;

	private Date mStartDate;
	private Date mEndDate;

	private PopupMenu mPopMenu;
	/**
	 * Timer period in milliseconds: 60 * 1000 = 60000, one minute, used as both the first delay
	 * and the repeat interval.
	 */
	private static int mFrequency = 60 * 1000;

	//自动更新定时器
	private TimerHandler mTimerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.block_chkself_major);
		setCountBtnVisibility(View.VISIBLE);
		setSearchEnable(true);
		// Users allowed to modify check points get the add icon, whose click goes to the add/scan
		// popup; all others get the scan icon, whose click starts the scanner directly.
		if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)) {
			setRigtBtnSrcId(R.mipmap.barbtn_add);
		}else {
			setRigtBtnSrcId(R.mipmap.barbtn_scan);
		}
		// Created whatever the permission, so onDestroy can always stop it, but started only for
		// users who may check.
		mTimerHandler = new TimerHandler(this);
		if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
			//定时检查状态更新
			mTimerHandler.start(mFrequency, mFrequency);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimerHandler.stop();
	}

	@Override
	public void run() {
		// Runs on each timer tick and reloads the tab whose Dict id is CHECK_POINT_CHECK.
		refreshDict((long)CHECK_POINT_CHECK);
	}

	@Override
	protected void onListViewPrepare(ListViewExt listViewExt) {
		super.onListViewPrepare(listViewExt);
		// Every tab's list is drawn flat on white, with no padding and no dividers.
		listViewExt.setBackgroundColor(Color.WHITE);
		listViewExt.setPadding(0, 0, 0, 0);
		listViewExt.setDividerHeight(0);
	}

	private ListAbsAdapter.OnAdpaterDataChangeListener<CheckPoint> mOnAdpaterDataChangeListener = new ListAbsAdapter.OnAdpaterDataChangeListener<CheckPoint>() {
		@Override
		public void onDataLoad(List<CheckPoint> dataList) {

		}

		@Override
		public void onDataRefresh(List<CheckPoint> dataList) {
			// Only the check-tab adapter gets this listener, so only refreshes of that tab resume
			// the timer, with the same one-minute period.
			mTimerHandler.resume(mFrequency);
		}
	};

	@Override
	protected ListAbsAdapter<?> onRequestAdapter(Dict topDict, Dict bottomDict) {
		ListAbsAdapter<?> adapter = null;
		// The tab id picks the adapter; an unknown id falls back to a plain check point list with
		// no scan type set.
		switch (topDict.getDictId()) {
			case CHECK_POINT_CHECK:
				adapter = new ListCheckPointAdapter(this, this);
				((ListCheckPointAdapter)adapter).setScanType(Constant.ScanType.SCAN_CHECK);
				((ListCheckPointAdapter)adapter).setOnDataChangeListener(mOnAdpaterDataChangeListener);
				break;
			case CHECK_POINT_ALL:
				adapter = new ListCheckPointAdapter(this, this);
				// hasAddPermission always returns true in this class, so the all-points tab always
				// uses bind scanning.
				if(hasAddPermission()) {
					((ListCheckPointAdapter) adapter).setScanType(Constant.ScanType.SCAN_BIND);
				}
				break;
			case CHECK_RECORD:
				adapter = new ListCheckRecordAdapter(this, this);
				break;
			case CHECK_RULE:
				adapter = new ListCheckRuleAdapter(this, this);
				break;
			default:
				adapter = new ListCheckPointAdapter(this, this);
				break;
		}
		return adapter;
	}

	@Override
	protected void onListViewPrepare(Dict topDict, Dict bottomDict, ListViewExt listViewExt) {
		super.onListViewPrepare(topDict, bottomDict, listViewExt);
		// Only the record tab gets a header showing its date range, which the user taps to choose
		// a new range.
		if(topDict.getDictId() == CHECK_RECORD) {
			// The header is added only while at most one header is present, so preparing this tab
			// again does not stack date headers.
			if(listViewExt.getHeaderViewsCount() <= 1) {
				View headerView = View.inflate(this, R.layout.frg_count_time, null);
				final TextView tvTime = (TextView)headerView.findViewById(R.id.tv_time);
				// Once headers exist the list's adapter is a HeaderViewListAdapter, so the record
				// adapter is unwrapped to read its range here and to set a new one later.
				ListCheckRecordAdapter adapter = (ListCheckRecordAdapter)((HeaderViewListAdapter)listViewExt.getAdapter()).getWrappedAdapter();
				mStartDate = adapter.getStartDate();
				mEndDate = adapter.getEndDate();
				tvTime.setText(DateFmtUtil.formatSim(mStartDate) + "~" + DateFmtUtil.formatSim(mEndDate));

				headerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog opens at the current range; either end that is still null
						// starts at the current time.
						Calendar startCalendar = Calendar.getInstance();
						Calendar endCalendar = Calendar.getInstance();
						if (mStartDate != null) {
							startCalendar.setTime(mStartDate);
						}
						if (mEndDate != null) {
							endCalendar.setTime(mEndDate);
						}
						DatePickerDialog datePickerDialog = new DatePickerDialog(ListCheckPointAty.this, new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int startYear, int startMonthOfYear, int startDayOfMonth,
												  DatePicker view1, int endYear, int endMonthOfYear, int endDayOfMonth) {
								String start = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
								String end = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;
								tvTime.setText(start + "~" + end);

								// Dialog months are taken as 1-based: month 3 shows as "3" in the
								// text and becomes Calendar index 2. Only year, month and day are
								// set, so the time of day from the old date, or from now, is kept.
								startCalendar.set(startYear, startMonthOfYear - 1, startDayOfMonth);
								mStartDate = startCalendar.getTime();
								endCalendar.set(endYear, endMonthOfYear - 1, endDayOfMonth);
								mEndDate = endCalendar.getTime();
								adapter.setTime(mStartDate, mEndDate);
							}
						}, startCalendar, endCalendar);
						datePickerDialog.show();
					}
				});
				listViewExt.addHeaderView(headerView);
			}
		}
	}

	@Override
	protected void onCountBtnClick(View v) {
		Intent intent = new Intent(ListCheckPointAty.this, CountCheckAty.class);
		startActivity(intent);
	}

	@Override
	protected void onSearchBtnClick(View v) {
		// Builds a new adapter with the same settings as onRequestAdapter for the current tab,
		// plus a tab-specific hint, and passes both to the search screen, titled with the tab
		// name.
		Dict topDict = getCurrentTopDict();
		String hint = null;
		ListAbsAdapter<?> adapter = null;
		switch (topDict.getDictId()) {
			case CHECK_POINT_CHECK:
				adapter = new ListCheckPointAdapter(this, this);
				((ListCheckPointAdapter)adapter).setScanType(Constant.ScanType.SCAN_CHECK);
				((ListCheckPointAdapter)adapter).setOnDataChangeListener(mOnAdpaterDataChangeListener);
				hint = getString(R.string.search_hint_check_check);
				break;
			case CHECK_POINT_ALL:
				adapter = new ListCheckPointAdapter(this, this);
				if(hasAddPermission()) {
					((ListCheckPointAdapter)adapter).setScanType(Constant.ScanType.SCAN_BIND);
				}
				hint = getString(R.string.search_hint_check_point);
				break;
			case CHECK_RECORD:
				adapter = new ListCheckRecordAdapter(this, this);
				hint = getString(R.string.search_hint_check_record);
				break;
			default:
				adapter = new ListCheckPointAdapter(this, this);
				hint = getString(R.string.search_hint_check_point);
				break;
		}
		SearchAty.search(this, topDict.getDictName(), hint, adapter);
	}

	@Override
	protected void onRightBtnClick(final View v) {
		if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)) {
			//一键添加检查
			if(mPopMenu == null) {
				mPopMenu = new PopupMenu(this, v);
				android.view.Menu menu = mPopMenu.getMenu();
				menu.add(android.view.Menu.NONE, MENU_ADD_POINT, 0, getResources().getString(R.string.add_check_point));
				menu.add(android.view.Menu.NONE, MENU_SCAN, 1, getResources().getString(R.string.block_richscan));
				mPopMenu.setOnMenuItemClickListener(mOnMenuItemClickListener);
			}
			// With two or more items the popup is shown; with exactly one, that item's action runs
			// at once without showing the popup.
			if(mPopMenu.getMenu().size() > 1) {
				mPopMenu.show();
			}else if(mPopMenu.getMenu().size() > 0){
				mOnMenuItemClickListener.onMenuItemClick(mPopMenu.getMenu().getItem(0));
			}
		}else
		{
			//扫描
			CaptureActivity.scan(this, 0, mOnScanListener);
		}
	}

	@Override
	protected List<Dict> getTopGuide() {
		List<Dict> list = new ArrayList<>();

		if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
			// The check tab comes first and only with the check permission; the points and records
			// tabs are always listed.
			list.add(new Dict(CHECK_POINT_CHECK, getString(R.string.guide_check)));
		}
		list.add(new Dict(CHECK_POINT_ALL, getString(R.string.guide_check_point)));
		list.add(new Dict(CHECK_RECORD, getString(R.string.guide_check_record)));
		return list;
	}

	@Override
	protected List<Dict> getBottomGuide() {
		return null;
	}

	@Override
	protected boolean hasAddPermission() {
		return true;
	}

	private PopupMenu.OnMenuItemClickListener mOnMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			switch (item.getItemId()) {
				case MENU_ADD_POINT:
					// Passes mAddCallback so that a point added on the detail screen reloads the
					// all-points tab.
					DtlCheckPointAty.start(ListCheckPointAty.this, true, null, mAddCallback, DtlCheckPointAty.class);
					break;
				case MENU_SCAN:
					CaptureActivity.scan(ListCheckPointAty.this, 0, mOnScanListener);
					break;
			}
			// Returns true for every item, so each click counts as handled.
			return true;
		}
	};

	private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> mAddCallback = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {

		@Override
		public void onDataAdd(CheckPoint outputModel) {
			refreshDict((long)CHECK_POINT_ALL);
		}

		@Override
		public void onDataChanged(CheckPoint outputModel) {

		}
	};

	//扫描后的回调
	private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
		@Override
		public boolean onScanFailed(int requestCode, int resultCode, String message, String content) {
			return false;
		}

		@Override
		public void onScanSuccess(int requestCode, String result) {
			// The scanned text becomes the QR code of a new CheckPoint with isBind set to 1. Users
			// with the check permission go to ScanCheckAty with it, and all others go to the check
			// point detail.
			CheckPoint inputModel = new CheckPoint();
			inputModel.setQrCode(result);
			inputModel.setIsBind(1);
			if(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
				ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer<>();
				listTransfer.inputModel = inputModel;
				ScanCheckAty.start(ListCheckPointAty.this, listTransfer, ScanCheckAty.class);
			}else {
				DtlCheckPointAty.start(ListCheckPointAty.this, inputModel, null, DtlCheckPointAty.class);
			}
		}
	};
}
