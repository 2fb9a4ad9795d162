/*
 * Shows a check-record situation list for one search id and type over a date range. An ElementTime
 * date picker is inserted at the top of the layout. Date changes are pushed into the list adapter,
 * which then reloads. Pull-down refresh and pull-up load both hand off to the adapter, which does
 * all the data loading, so there is no presenter.
 */
package com.ixnomex.baseifire.view.element.check.zh;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckReportSituationAdapter;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementTime;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

/**
 * 消防检查情况
 */
public class ElementZHCheckRecordSituation extends ElementBase implements View.OnClickListener {

	//元素
	private ElementBase mTime;

	//界面数据
	private ListViewExt mListReport;

	//适配器
	private ListZHCheckReportSituationAdapter mAdapter;

	//开始日期、结束日期
	private String mStartDate, mEndDate;
	//查询ID、查询类型
	private long mSearchId;
	/**
	 * Forwarded unchanged to the adapter together with mSearchId.
	 */
	private int mSearchType;
	//规则ID
	private long mRuleId;
	//巡查点阈值
	private String mInterval;
	//标题
	private String mTitle;

	/**
	 * 
	 * @param ruleId		规则id 
	 * @param interval		巡查点阈值
	 */
	public ElementZHCheckRecordSituation(Context context, int layoutId, OnLoadDataListener listener, long searchId, int searchType, long ruleId,
			String interval) {
		super(context, layoutId, listener);
		// The default range runs from the first day of the current year up to today. The end date
		// is formatted first, because the same Calendar is then moved back to day 1 of the year.
		Calendar dayStart = Calendar.getInstance();
		mEndDate = DateFmtUtil.formatSim(dayStart.getTime());
		dayStart.set(Calendar.DAY_OF_YEAR, 1); // 本年第一天
		mStartDate = DateFmtUtil.formatSim(dayStart.getTime());
		mSearchId = searchId;
		mSearchType = searchType;
		mRuleId = ruleId;
		mInterval = interval;
		initialize();
	}

	/**
	 * The caller supplies the dates here. mRuleId stays 0 and mInterval stays null, and the
	 * adapter receives them that way.
	 */
	public ElementZHCheckRecordSituation(Context context, int layoutId, OnLoadDataListener listener, long searchId, int searchType, String startDate, String endDate) {
		super(context, layoutId, listener);
		mSearchId = searchId;
		mSearchType = searchType;
		mStartDate = startDate;
		mEndDate = endDate;
		initialize();
	}

	/**
	 * Stores the title and forwards it to the adapter at once when the adapter exists.
	 */
	public void setTitle(String title) {
		mTitle = title;
		if(mAdapter != null) {
			mAdapter.setTitle(mTitle);
		}
	}
	
	/**
	 * The time-change callback reads mAdapter only when it fires, so it can be created before the
	 * adapter.
	 */
	private void initialize() {
		//元素
		mTime = new ElementTime(mContext, mOnLoadDataListener, mStartDate, mEndDate, new ElementTime.OnTimeChangeListener() {

			@Override
			public void onTimeChange(String startDate, String endDate) {
				mAdapter.setTime(startDate, endDate);
				mAdapter.refresh();
			}
		});
		
		((LinearLayout) mElement.findViewById(R.id.llyt_record)).addView(mTime.getElement(), 0);
		
		mListReport = (ListViewExt) mElement.findViewById(R.id.list_report);

		mAdapter = new ListZHCheckReportSituationAdapter(mContext, mOnLoadDataListener, mSearchId, mSearchType, mRuleId, mInterval);
		// The range is set before the adapter is attached, so the first load already uses these
		// dates.
		mAdapter.setTime(mStartDate, mEndDate);
		mListReport.setAdapter(mAdapter);

		mListReport.setEnableRefresh(true);// 是否可下拉刷新
		mListReport.setUseExternalRefresh(true);// 是否使用自定义刷新效果
		mListReport.setEnableLoad(true);// 是否可上拉刷新
		mListReport.setUseExternalLoading(true);// 是否使用自定义刷新效果
		mListReport.setRefreshListener(new ListViewExt.OnRefreshListener() {

			@Override
			public void onRefreshing(ListAdapter list) {
				mAdapter.refresh();
			}
		});
		mListReport.setLoadingListener(new ListViewExt.OnLoadingListener() {

			@Override
			public void onLoading(ListAdapter list) {
				mAdapter.load();
			}
		});
	}


	/**
	 * Refreshes every time it is called, with no cached-data check.
	 */
	public void getData() {
		if(mAdapter != null) {
			mAdapter.refresh();
		}
	}
	
	@Override
	public void onClick(View v) {
		// No view ids are handled; every click falls through to default.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public IPresenter getPresenter() {
		// Always null, since loading happens inside the adapter.
		return null;
	}

	public void clean() {
		mAdapter.clean();
	}
}
