/*
 * Lists the agencies for an area with a pull-to-refresh list and, when the intent asks for it, a
 * header of five count tabs. ListCheckSmallAgencyAdapter loads the rows, and
 * CheckSAgencyInfoPresenter fetches the header counts into mData through getDataListener. Tapping
 * a tab highlights it, refetches the counts and reloads the list with that tab's agency type as
 * the filter. A search key reaches both the presenter and the adapter, so the counts and the rows
 * stay filtered the same way. The selected tab and the text it was drawn with are kept in
 * mTvCurrent, mCurrentCount and mCurrentString.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyInfoPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencyAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

public class ListCheckSmallAgencyAty extends ListSingleAbsAty<SelfCheckAgency> implements View.OnClickListener{

	private long mSearchId;//区域id
	private int mSearchType;//查询类型
	private CheckSAgencyInfoPresenter mPresenter;
	/**
	 * When false, the counts header, its tabs and the presenter are never created, so mPresenter
	 * and the tab views stay null; each use of them below is guarded by this flag or by a null
	 * check.
	 */
	private boolean isShowInfo;
	private int mSearchAgencyType;//查询机构类型 1:网格员所辖企业或单位 2:符合检查 3:超期未检查 4:消防安全一般 5:消防安全重大 
	private boolean mShowPerson;//机构类型为当事人，默认为false

	private SelfCheckAgency mData;
	private ListCheckSmallAgencyAdapter mAdapter;
	private TextView mTvCheckNum, mTvOvertime, mTvQualified, mTvOrdinary, mTvSever;
	/**
	 * The tab currently highlighted, null until the first counts arrive; mCurrentCount and
	 * mCurrentString keep the text it was drawn with so selectRecord can redraw it unhighlighted.
	 */
	private TextView mTvCurrent;
	private String mCurrentCount;
	private String mCurrentString;

	private OnGetDataListener<SelfCheckAgency> getDataListener = new OnGetDataListener<SelfCheckAgency>() {
		// Receives fresh counts from the presenter, stores them and redraws the header tabs.
		@Override
		public void onSuccess(String message, SelfCheckAgency t) {
			mData = t;
			updateData();
		}
	};
	private String mSearchKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.list_unit);
		mSearchKey = getIntent().getStringExtra("searchKey");
		// The search listener is registered before initialize runs, so it null-checks the
		// presenter and the adapter. A new key reloads both the header counts and the list, and
		// true is returned only when the adapter exists.
		enableSearch(getString(R.string.search_hint_mesh_enterprise), mSearchKey, new ListAbsAty.OnSearchContentChangeListener() {
			@Override
			public boolean onSearch(String key) {
				if (mPresenter != null) {
					mPresenter.setSearchKey(key);
					mPresenter.get();
				}
				if(mAdapter != null){
					mAdapter.setSearchKey(key);
					mAdapter.refresh();
					return  true;
				}
				return false;
			}

			@Override
			public void onSearchClean() {
				if (mPresenter != null) {
					mPresenter.setSearchKey(null);
					mPresenter.get();
				}
				if(mAdapter != null){
					mAdapter.setSearchKey(null);
					mAdapter.clean();
					mAdapter.refresh();
				}
			}
		});
		
		Intent intent = getIntent();
		isShowInfo = intent.getBooleanExtra("isShowCheckAgencyInfo", false);
		// Defaults to 1 when the caller sends no area id.
		mSearchId = intent.getLongExtra("searchId", 1);
		mSearchType = intent.getIntExtra("searchType", 0);
		mSearchAgencyType = intent.getIntExtra("searchCheckAgencyType", 0);
		mShowPerson = intent.getBooleanExtra("showPerson", false);
		initialize();
		setListener();
	}
	
	private void initialize() {
		mAdapter = new ListCheckSmallAgencyAdapter(this, this, mSearchId, mSearchType, mSearchAgencyType, mShowPerson);
		// The search key from the intent is applied before the adapter is attached, so the first
		// load is already filtered.
		mAdapter.setSearchKey(mSearchKey);
		super.setAdapter(mAdapter);
		if (isShowInfo) {
			mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
			mHeaderLayout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));

			View contentView = View.inflate(this, R.layout.item_scheck_record_info, null);
			((TextView)contentView.findViewById(R.id.tv_state)).setText(getString(R.string.check_small_agency_situation));
			mTvCheckNum = (TextView) contentView.findViewById(R.id.tv_check_record);		//总检查量
			mTvOvertime = (TextView) contentView.findViewById(R.id.tv_check_overtime);	//超期未检查
			mTvQualified = (TextView) contentView.findViewById(R.id.tv_check_qualified);	//消防安全良好
			mTvOrdinary = (TextView) contentView.findViewById(R.id.tv_check_ordinary);	//消防安全一般
			mTvSever = (TextView) contentView.findViewById(R.id.tv_check_sever);			//消防安全重大隐患

			mHeaderLayout.addView(contentView, lp);

			// Preselect the tab that matches the requested agency type: 1 total, 2 qualified, 3
			// overtime, 4 ordinary, 5 severe. Any other value leaves no tab selected, so
			// updateData highlights none.
			if (mSearchAgencyType == 1) { //总检查量
				mTvCheckNum.setSelected(true);
			} else if (mSearchAgencyType == 3) { // 超期未检查
				mTvOvertime.setSelected(true);
			} else if (mSearchAgencyType == 2) {	//符合检查
				mTvQualified.setSelected(true);
			} else if (mSearchAgencyType == 4) {		//消防安全一般
				mTvOrdinary.setSelected(true);
			} else if (mSearchAgencyType == 5) {	//消防安全重大隐患
				mTvSever.setSelected(true);
			}
			// Counts are fetched only when the header is shown, and the result arrives in
			// getDataListener.
			mPresenter = new CheckSAgencyInfoPresenter(this, this, mSearchId, getDataListener);
			mPresenter.setSearchType(mSearchType);
			mPresenter.get();
		}
	}

	private void setListener() {
		// The tabs exist only with the header, so click listeners are attached only then; as a
		// result onClick never runs without a presenter.
		if (isShowInfo) {
			mTvCheckNum.setOnClickListener(this);
			mTvOvertime.setOnClickListener(this);
			mTvQualified.setOnClickListener(this);
			mTvOrdinary.setOnClickListener(this);
			mTvSever.setOnClickListener(this);
		}
	}

	@Override
	protected void onListViewPrepare(ListViewExt listView) {
		super.onListViewPrepare(listView);
		// Replaces the list's loading listener so that each load still reaches the base class
		// handler and, when the header exists, also refetches the counts.
		listView.setLoadingListener(new ListViewExt.OnLoadingListener() {
			@Override
			public void onLoading(ListAdapter adapter) {
				mOnLoadingListener.onLoading(adapter);
				if (mPresenter != null) {
					mPresenter.get();
				}
			}
		});
	}

	/**
	 * 更新顶部数据
	 */
	private void updateData() {
		// On the first result mTvCurrent is still null, so the tab preselected in initialize goes
		// through selectRecord and becomes current. Then all five tabs are redrawn from mData, the
		// selected one with its highlight format and the rest with the plain gray one. For
		// example, with type 4 the ordinary tab gets check_record_ordinary and the other four get
		// html_string_br_gray.
		if (mData != null) {
			if (mTvCurrent == null) {
				if (mTvCheckNum.isSelected()) {
					selectRecord(mTvCheckNum, R.string.html_blue_string_br_gray, mData.getAgencyCountStr(), getString(R.string.check_small_directly_enterprise));
				} else if (mTvOvertime.isSelected()) {
					selectRecord(mTvOvertime, R.string.html_blue_string_br_gray, mData.getAgencyExpiredCount(), getString(R.string.check_directly_not_check));
				} else if (mTvQualified.isSelected()) {
					selectRecord(mTvQualified, R.string.check_record_normal, mData.getAgencyQualifiedCount(), getString(R.string.check_record_check_qualified));
				} else if (mTvOrdinary.isSelected()) {
					selectRecord(mTvOrdinary, R.string.check_record_ordinary, mData.getAgencyCommonCount(), getString(R.string.check_record_check_ordinary));
				} else if (mTvSever.isSelected()) {
					selectRecord(mTvSever, R.string.check_record_severe, mData.getAgencySeriousCount(), getString(R.string.check_record_check_sever));
				}
			}
			
			mTvCheckNum.setText(StringUtil.formatHtml(this, mTvCheckNum.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray, mData.getAgencyCountStr(), getString(R.string.check_small_directly_enterprise)));
			mTvOvertime.setText(StringUtil.formatHtml(this, mTvOvertime.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray, mData.getAgencyExpiredCount(), getString(R.string.check_directly_not_check)));
			mTvQualified.setText(StringUtil.formatHtml(this, mTvQualified.isSelected() ? R.string.check_record_normal : R.string.html_string_br_gray, mData.getAgencyQualifiedCount(), getString(R.string.check_record_check_qualified)));
			mTvOrdinary.setText(StringUtil.formatHtml(this, mTvOrdinary.isSelected() ? R.string.check_record_ordinary : R.string.html_string_br_gray, mData.getAgencyCommonCount(), getString(R.string.check_record_check_ordinary)));
			mTvSever.setText(StringUtil.formatHtml(this, mTvSever.isSelected() ? R.string.check_record_severe : R.string.html_string_br_gray, mData.getAgencySeriousCount(), getString(R.string.check_record_check_sever)));
		}
	}
	
	/**
	 * 按钮被选中
	 */
	private void selectRecord(TextView v, int countFormat, String count, String recordString){
		// The caller must pass a tab other than mTvCurrent, because otherwise the lines below
		// would unselect the tab just selected; every caller ensures this.
		v.setSelected(true);
		v.setText(StringUtil.formatHtml(this, countFormat, count, recordString));
		
		// The previous tab is redrawn unhighlighted from the count it was last shown with, and the
		// next updateData after presenter.get() rewrites all five tabs with the new counts.
		if (mTvCurrent != null) {
			mTvCurrent.setSelected(false);
			mTvCurrent.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray, mCurrentCount, mCurrentString));
		}
		
		mTvCurrent = v;
		mCurrentCount = count;
		mCurrentString = recordString;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored until the first counts have arrived, since each tab label is built from
		// mData.
		if (mData == null) {
			return;
		}
		// Each tab maps to an agency type for the adapter: total 1, overtime 3, qualified 2,
		// ordinary 4, severe 5. Tapping the tab that is already current does nothing; otherwise
		// the tab is highlighted, the counts are refetched and the list reloads with the new
		// filter.
		switch (v.getId()) {
		case R.id.tv_check_record: //总检查量
			if (mTvCurrent == null || mTvCurrent != mTvCheckNum) {
				selectRecord(mTvCheckNum, R.string.html_blue_string_br_gray, mData.getAgencyCountStr(), getString(R.string.check_small_directly_enterprise));
				mPresenter.get();
				mAdapter.setSearchAgencyType(1);
				mAdapter.refresh();
			}
			break;
		case R.id.tv_check_overtime: //超期未检查
			if (mTvCurrent == null || mTvCurrent != mTvOvertime) {
				selectRecord(mTvOvertime, R.string.html_blue_string_br_gray, mData.getAgencyExpiredCount(), getString(R.string.check_directly_not_check));
				mPresenter.get();
				mAdapter.setSearchAgencyType(3);
				mAdapter.refresh();
			}
			break;
		case R.id.tv_check_qualified: //消防安全良好
			if (mTvCurrent == null || mTvCurrent != mTvQualified) {
				selectRecord(mTvQualified, R.string.check_record_normal, mData.getAgencyQualifiedCount(), getString(R.string.check_record_check_qualified));
				mPresenter.get();
				mAdapter.setSearchAgencyType(2);
				mAdapter.refresh();
			}
			break;
		case R.id.tv_check_ordinary: //消防安全一般
			if (mTvCurrent == null || mTvCurrent != mTvOrdinary) {
				selectRecord(mTvOrdinary, R.string.check_record_ordinary, mData.getAgencyCommonCount(), getString(R.string.check_record_check_ordinary));
				mPresenter.get();
				mAdapter.setSearchAgencyType(4);
				mAdapter.refresh();
			}
			break;
		case R.id.tv_check_sever: //消防安全重大隐患
			if (mTvCurrent == null || mTvCurrent != mTvSever) {
				selectRecord(mTvSever, R.string.check_record_severe, mData.getAgencySeriousCount(), getString(R.string.check_record_check_sever));
				mPresenter.get();
				mAdapter.setSearchAgencyType(5);
				mAdapter.refresh();
			}
			break;
		}
	}
}
