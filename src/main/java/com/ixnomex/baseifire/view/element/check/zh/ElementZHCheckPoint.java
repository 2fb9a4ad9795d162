/*
 * Shows a patrol-point summary panel for one agency and rule: agency-wide counts, an optional
 * per-user reminder row, and a pull-to-refresh list of point types. Two presenters fetch data
 * asynchronously. Their listeners store each result in mData or mInfoData and then redraw the
 * matching TextViews. The constructor assigns every field before initialize, because initialize
 * hands those values to the presenters and the adapter. Clicks do nothing until the needed data
 * has arrived; after that, a click opens a filtered list screen. clean() drops the cached data, so
 * the next getData() loads again.
 */
package com.ixnomex.baseifire.view.element.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckAgencyStatInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPromptInfoPresenter;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckPointTypeAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolRecordAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

/**
 * 消防巡查点
 */
public class ElementZHCheckPoint extends ElementBase implements View.OnClickListener {

	/**
	 * Target agency: passed to the stats presenter and the adapter, and sent as searchId for the
	 * three agency-level counts (searchType 1).
	 */
	private long mTargetAgencyId;
	//规则id
	private long mRuleId;
	
	/**
	 * Stats presenter: also returned by getPresenter and fetched again on each pull-to-refresh.
	 */
	private ZHCheckAgencyStatInfoPresenter mPresenter;

	/**
	 * Null until the first stats response arrives. onClick ignores taps while it is null, and
	 * getData uses it to decide whether a load is needed.
	 */
	private CheckAgencyStatInfo mData;
	
	/**
	 * The info presenter is created only when the reminder row is enabled, so it may stay null;
	 * refreshData checks for that.
	 */
	private ZHCheckPromptInfoPresenter mInfoPresenter;
	private CheckPromptInfo mInfoData;
	//巡查点阈值
	private String mInterval;
	/**
	 * When true, the reminder row is hidden and its data is not requested, even if the user has
	 * the permission.
	 */
	private boolean mHideInfo;
	
	//机构统计数据
	OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {

		@Override
		public void onSuccess(String msg, CheckAgencyStatInfo data) {
			// Stores the result before drawing so that onClick reads counts from the same object
			// that is on screen.
			mData = data;
			updateData();
		}

	};
	//巡查提醒数据
	private OnGetDataListener<CheckPromptInfo> getInfoDataListener = new OnGetDataListener<CheckPromptInfo>() {

		@Override
		public void onSuccess(String msg, CheckPromptInfo data) {
			// Stores the prompt counts that onClick and updateInfoData both read.
			mInfoData = data;
			updateInfoData();
		}

	};
	
	/**
	 * Same as the full constructor with the reminder row shown (hideInfo false).
	 */
	public ElementZHCheckPoint(Context context, int layoutId, OnLoadDataListener listener, long targetAgencyId, long ruleId, String interval) {
		this(context, layoutId, listener, targetAgencyId, ruleId, interval, false);
	}
	
	public ElementZHCheckPoint(Context context, int layoutId, OnLoadDataListener listener, long targetAgencyId, long ruleId, String interval, boolean hideInfo) {
		super(context, layoutId, listener);
		mTargetAgencyId = targetAgencyId;
		mRuleId = ruleId;
		mInterval = interval;
		mHideInfo = hideInfo;

		// Must run after the fields above are set, since the presenters and the adapter are built
		// from them.
		initialize();
	}

	/**
	 * The deal-reminder layout is always set to GONE in setListener, so mTvNeedDeal is never shown
	 * even though it gets a click listener.
	 */
	private LinearLayout mLlytPatrolRemind, mLlytDealRemind;//巡查提醒
    private TextView mTvNeekPatrol, mTvNotPatrol, mTvNeedDeal;//巡查点提醒情况（需要、未巡查、未处理）
    private TextView mTvPointNum, mTvHiddenNum, mTvOverTimeNum;//检查点个数
    
	private ListViewExt mListPoint;
	private ListZHCheckPointTypeAdapter mAdapter;

    /**
     * View lookups come first, because setListener sets visibility on these views and attaches
     * listeners to them.
     */
    private void initialize() {
    	mLlytPatrolRemind = (LinearLayout) mElement.findViewById(R.id.llyt_point_patrol);
    	mTvNeekPatrol = (TextView) mElement.findViewById(R.id.tv_check_need_patrol);
    	mTvNotPatrol = (TextView) mElement.findViewById(R.id.tv_check_not_patrol);
    	mLlytDealRemind = (LinearLayout) mElement.findViewById(R.id.llyt_point_deal);
    	mTvNeedDeal = (TextView) mElement.findViewById(R.id.tv_check_need_deal);
    	mTvPointNum = (TextView) mElement.findViewById(R.id.tv_checked_num);
    	mTvHiddenNum = (TextView) mElement.findViewById(R.id.tv_hidden_num);
    	mTvOverTimeNum = (TextView) mElement.findViewById(R.id.tv_overtime_num);
    	mListPoint = (ListViewExt) mElement.findViewById(R.id.list_point);
    	
    	mPresenter = new ZHCheckAgencyStatInfoPresenter(mContext, mOnLoadDataListener, mTargetAgencyId, getDataListener);
		// The rule id is set after construction, before any get() call can use it.
		mPresenter.setRuleId(mRuleId);
		
		// setListener and onClick repeat this same permission-and-not-hidden test. Keep all three
		// in step: onClick waits for mInfoData only when the test passes.
		if(hasPermission(PermissionV2.CHECK_POINT_CHECK) && !mHideInfo) {
			mInfoPresenter = new ZHCheckPromptInfoPresenter(mContext, mOnLoadDataListener, getInfoDataListener, mRuleId);		
		}
    	
    	setListener();
    }

    private void setListener() {
    	// GONE by default; the reminder row is shown only when the test below passes.
    	int temp = View.GONE;
    	if(hasPermission(PermissionV2.CHECK_POINT_CHECK) && !mHideInfo) {
			temp = View.VISIBLE;
		}
    	mLlytPatrolRemind.setVisibility(temp);
    	mLlytDealRemind.setVisibility(View.GONE);
    	mTvNeekPatrol.setOnClickListener(this);
    	mTvNotPatrol.setOnClickListener(this);
    	mTvNeedDeal.setOnClickListener(this);
    	
    	mTvPointNum.setOnClickListener(this);
    	mTvHiddenNum.setOnClickListener(this);
    	mTvOverTimeNum.setOnClickListener(this);
    	
    	// The adapter gets the same agency, rule and interval as the presenters, so the list
    	// matches the counts.
    	mAdapter = new ListZHCheckPointTypeAdapter(mContext, mOnLoadDataListener, mTargetAgencyId, mRuleId, mInterval);
    	mListPoint.setAdapter(mAdapter);
    	mListPoint.setEnableRefresh(true);
		mListPoint.setUseExternalRefresh(true);
		// Pull-to-refresh reloads the list and the agency stats, but not the reminder counts; only
		// refreshData reloads those.
		mListPoint.setRefreshListener(new ListViewExt.OnRefreshListener() {
			
			@Override
			public void onRefreshing(ListAdapter list) {
				mAdapter.refresh();
				
				mPresenter.get();
			}
		});
    }
    
    private boolean hasPermission(int operateCode) {
    	return SessionProxy.hasOperatePermission(operateCode);
    }
    
    /**
     * Loads only while no stats are cached. After clean(), this triggers a full reload.
     */
    public void getData() {
    	if(mData == null) {
    		refreshData();
    	}
    }

    /**
     * Reloads every source that exists. mInfoPresenter may be null when the reminder row is
     * disabled.
     */
    public void refreshData() {
    	if(mPresenter != null) {
    		mPresenter.get();
    	}
    	if(mInfoPresenter != null) {
    		mInfoPresenter.get();
    	}
    	
    	if(mAdapter != null) {
    		mAdapter.refresh();
    	}
    }

    /**
     * For each count, the background comes from isClickEffect(count). The text is built from an
     * HTML template chosen by isTwoLineGray: a coloured template or the gray one. That template is
     * filled with the count and a label string.
     */
    private void updateData() {
    	if(mData != null) {
        	mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
    		mTvPointNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getCheckPointCount(), mContext.getString(R.string.check_point)));
        	mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
        	mTvHiddenNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getPointDangerCount(), mContext.getString(R.string.check_disqualifity_point)));
        	mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
        	mTvOverTimeNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getPointExpiredCount(), mContext.getString(R.string.check_overtime_point)));
    	}
    }
    
    /**
     * Same drawing scheme as updateData. The need-deal count reuses the not-patrol coloured
     * template.
     */
    private void updateInfoData() {
    	if(mInfoData != null) {
    		mTvNeekPatrol.setBackgroundResource(InterfaceUtil.isClickEffect(mInfoData.getPointNeedInspectCount()));
        	mTvNeekPatrol.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mInfoData.getPointNeedInspectCount(), R.string.html_check_need_patrol, R.string.html_check_patrol_remind_gray), mInfoData.getPointNeedInspectCount(), mContext.getString(R.string.check_need_patrol)));
        	mTvNotPatrol.setBackgroundResource(InterfaceUtil.isClickEffect(mInfoData.getPointExpiredCount()));
        	mTvNotPatrol.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mInfoData.getPointExpiredCount(), R.string.html_check_not_patrol, R.string.html_check_patrol_remind_gray), mInfoData.getPointExpiredCount(), mContext.getString(R.string.check_not_patrol)));
        	mTvNeedDeal.setBackgroundResource(InterfaceUtil.isClickEffect(mInfoData.getPointNeedDealCount()));
        	mTvNeedDeal.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mInfoData.getPointNeedDealCount(), R.string.html_check_not_patrol, R.string.html_check_patrol_remind_gray), mInfoData.getPointNeedDealCount(), mContext.getString(R.string.check_need_deal)));
    	}
    }

	@Override
	public IPresenter getPresenter() {
		return mPresenter;
	}

	@Override
	public void onClick(View v) {
		// Every tap needs stats. The reminder cases below also need mInfoData, hence the second
		// guard when the row is enabled.
		if(mData == null) {
			return;
		}
		if(hasPermission(PermissionV2.CHECK_POINT_CHECK) && !mHideInfo) {
			if(mInfoData == null) {
				return;
			}
		}
		
		Intent mIntent;
		// Each case opens a list only when isClick(count) allows it. Reminder counts search by the
		// current user's id with searchType 2. Agency counts search by mTargetAgencyId with
		// searchType 1. The numeric filter codes are passed on as they are.
		switch (v.getId()) {
		// This is the only case that opens the record list rather than the point list; it also
		// asks that screen to hide its situation section.
		case R.id.tv_check_need_deal://需处理
			if(InterfaceUtil.isClick(mInfoData.getPointNeedDealCount())) {
				mIntent = new Intent(mContext, ListZHCheckPatrolRecordAty.class);
				mIntent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
				mIntent.putExtra("searchType", 2);
				mIntent.putExtra("searchCheckRecordType", 7);
				mIntent.putExtra("isHideSituation", true);
				mIntent.putExtra("ZHCheckRuleId", mRuleId);
				mIntent.putExtra("ZHCheckRuleInterval", mInterval);
				mContext.startActivity(mIntent);
			}
			break;
		case R.id.tv_check_need_patrol://需巡查
			if(InterfaceUtil.isClick(mInfoData.getPointNeedInspectCount())) {
				mIntent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
				mIntent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
				mIntent.putExtra("searchType", 2);
				mIntent.putExtra("searchCheckPointType", 6);
				mIntent.putExtra("ZHCheckRuleId", mRuleId);
				mIntent.putExtra("ZHCheckRuleInterval", mInterval);
				mContext.startActivity(mIntent);
			}
			break;
		case R.id.tv_check_not_patrol://未巡查
			if(InterfaceUtil.isClick(mInfoData.getPointExpiredCount())) {
				mIntent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
				mIntent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
				mIntent.putExtra("searchType", 2);
				mIntent.putExtra("searchCheckPointType", 7);
				mIntent.putExtra("ZHCheckRuleId", mRuleId);
				mIntent.putExtra("ZHCheckRuleInterval", mInterval);
				mContext.startActivity(mIntent);
			}
			break;
		case R.id.tv_checked_num://巡查点总数
			if(InterfaceUtil.isClick(mData.getCheckPointCount())) {
				mIntent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
				mIntent.putExtra("searchId", mTargetAgencyId);
				mIntent.putExtra("searchType", 1);
				mIntent.putExtra("searchCheckPointType", 1);
				mIntent.putExtra("ZHCheckRuleId", mRuleId);
				mIntent.putExtra("ZHCheckRuleInterval", mInterval);
				mContext.startActivity(mIntent);
			}
			break;
		case R.id.tv_hidden_num://隐患总数
			if(InterfaceUtil.isClick(mData.getPointDangerCount())) {
				mIntent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
				mIntent.putExtra("searchId", mTargetAgencyId);
				mIntent.putExtra("searchType", 1);
				mIntent.putExtra("searchCheckPointType", 2);
				mIntent.putExtra("ZHCheckRuleId", mRuleId);
				mIntent.putExtra("ZHCheckRuleInterval", mInterval);
				mContext.startActivity(mIntent);
			}
			break;
		case R.id.tv_overtime_num://超时限
			if(InterfaceUtil.isClick(mData.getPointExpiredCount())) {
				mIntent = new Intent(mContext, ListZHCheckPatrolPointAty.class);
				mIntent.putExtra("searchId", mTargetAgencyId);
				mIntent.putExtra("searchType", 1);
				mIntent.putExtra("searchCheckPointType", 3);
				mIntent.putExtra("ZHCheckRuleId", mRuleId);
				mIntent.putExtra("ZHCheckRuleInterval", mInterval);
				mContext.startActivity(mIntent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * mAdapter is always created during construction, so clean() can call it directly. The cleared
	 * fields make the next getData() fetch again.
	 */
	public void clean() {
		mData = null;
		mInfoData = null;
		mAdapter.clean();
	}
}
