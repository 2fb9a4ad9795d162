/*
 * Shows an adapter-driven notice list filtered by a date range, with a tappable label that
 * displays that range. The range starts as the current week from DateFmtUtil and is passed to a
 * ListFireInfoReleaseManagerAdapter. onClick opens a two-date picker dialog; confirming a choice
 * rewrites the label, updates the adapter's range and reloads the list. Pull-to-refresh goes to
 * the adapter, and load-more is turned off.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.adapter.ListFireInfoReleaseManagerAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.Date;

public class ElementFireInfoReleaseManager extends ElementBase implements View.OnClickListener {
	private ListViewExt							mListView;
	private TextView                mTvTime;
	private LinearLayout            mLlytTime;
	private String mStartDate, mEndDate;
	private ListFireInfoReleaseManagerAdapter	mAdapter;

	private int								mSearchType;
	private long							mSearchId;

	/**
	 * 
	 * @param context
	 * @param mOnLoadDataListener      数据请求回调
	 * @param mSearchId 
	 * @param mSearchType
	 */
	public ElementFireInfoReleaseManager(Context context, OnLoadDataListener mOnLoadDataListener, long mSearchId, int mSearchType) {
		super(context, R.layout.element_fire_info_release_manager, mOnLoadDataListener);

		this.mSearchId = mSearchId;
		this.mSearchType = mSearchType;
		// assignViews must run before setListener, which uses mTvTime, mListView and mLlytTime.
		assignViews();
		setListener();
	}

	private void assignViews() {
		mLlytTime = (LinearLayout) mElement.findViewById(R.id.llyt_time);
		mTvTime = (TextView)mElement.findViewById(R.id.tv_time);
		mListView = (ListViewExt) mElement.findViewById(R.id.list_fire_info);


	}

	private void setListener() {
		// The default range runs from Monday to Sunday of the current week, as strings from
		// DateFmtUtil. onClick later parses these same strings back with parserString2Date to seed
		// the dialog.
		mStartDate = DateFmtUtil.getMondayOfThisWeek();
		mEndDate = DateFmtUtil.getSundayOfThisWeek();                         //显示今天的哪一周
		mTvTime.setText(mStartDate + " ～ " + mEndDate);



		mAdapter = new ListFireInfoReleaseManagerAdapter(mContext,mOnLoadDataListener,mSearchId,mSearchType);
		mAdapter.setTime(mStartDate, mEndDate);
		mListView.setAdapter(mAdapter);
		mLlytTime.setOnClickListener(this);
		// Load-more is off; only pull-to-refresh is enabled, and it is routed to the adapter's
		// refresh.
		mListView.setUseExternalLoading(false);
		mListView.setEnableLoad(false);
		mListView.setUseExternalRefresh(true);
		mListView.setEnableRefresh(true);
		mListView.setRefreshListener(new ListViewExt.OnRefreshListener() {
			@Override
			public void onRefreshing(ListAdapter adapter) {
				if (null!= mAdapter){
					mAdapter.refresh();
				}
			}
		});

		// With no divider drawable, the divider height acts as a blank gap of edge_distance_small
		// between rows.
		mListView.setDivider(null);
		mListView.setDividerHeight(mContext.getResources().getDimensionPixelOffset(R.dimen.edge_distance_small));

	}


	/**
	 * Reloads with whatever range is currently stored in the adapter.
	 */
	public void refreshData(){
		if (null != mAdapter){
			mAdapter.refresh();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.llyt_time:
				// Seeds the dialog with the current range by parsing the stored strings; the label
				// and the stored strings change only when the user confirms a choice.
				Date start_date = DateFmtUtil.parserString2Date(mStartDate);
				Calendar mStartCalendar = Calendar.getInstance();
				mStartCalendar.setTime(start_date);

				Date end_date = DateFmtUtil.parserString2Date(mEndDate);
				Calendar mEndCalendar = Calendar.getInstance();
				mEndCalendar.setTime(end_date);

				DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
						// The new strings join the picker's numbers with hyphens and no zero
						// padding, so a single-digit month or day stays one digit. These strings
						// go to the adapter and are parsed again on the next click.
						mStartDate = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
						mEndDate = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;
						mTvTime.setText(mStartDate + " ～ " + mEndDate);

						if (null != mAdapter){
							mAdapter.setTime(mStartDate, mEndDate);
							mAdapter.refresh();
						}
					}
				};

				com.ixnomex.baseifire.view.DatePickerDialog mDatePickerDlg = new com.ixnomex.baseifire.view.DatePickerDialog(mContext,
						onDateSetListener,
						mStartCalendar,
						mEndCalendar,
						true);
				mDatePickerDlg.show();
				break;
			default:
				break;
		}
	}

	@Override
	public IPresenter getPresenter() {

		return null;
	}
}
