/*
 * Lists check records for one agency in one or two top tabs, reading every filter from the
 * launching intent. getTopGuide sets the title, the tab labels and whether a date-range header is
 * shown, and with a date range only the first tab exists. onRequestAdapter builds each tab's
 * adapter and derives the record type from the search type and the tab unless dates were passed.
 * The date header passes range changes to the adapter and reloads it.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencyCheckRecordAdapter;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencyCheckRecordMultiAdapter;
import com.ixnomex.baseifire.view.element.ElementTime;
import com.ixnomex.presenter.model.Dict;

import java.util.ArrayList;
import java.util.List;

public class ListCheckSmallAgencyCheckRecordAty extends ListMultiAbsAty {
	private long mSearchId; //机构ID
	private int mSearchType; //查询类型
	/**
	 * Shared by every tab's adapter call, so it keeps its last value when a call assigns nothing.
	 */
	private int mSearchCheckRecordType; //检查查询类型

	private static final int GUIDE_AFFIRM = 1; //待确认
	private static final int GUIDE_DEAL = 2; //已确认

	/**
	 * Set in getTopGuide and read in showHearderView.
	 */
	private boolean isShowTime; // 显示时间
	private String mStartDate;
	private String mEndDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View showHearderView(ListMultiAbsAty.ListViewWrapper listWrapper, ListAbsAdapter adapter) {
		// When the time header is shown, a changed range is passed to the tab's adapter and the
		// list is reloaded.
		if(isShowTime){
			return new ElementTime(this, this, mStartDate, mEndDate, new ElementTime.OnTimeChangeListener() {
				@Override
				public void onTimeChange(String startTime, String endTime) {
					((ListCheckSmallAgencyCheckRecordAdapter)adapter).setTime(startTime, endTime);
					adapter.refresh();
				}
			}).getElement();
		}
		return super.showHearderView(listWrapper, adapter);
	}
	
	@Override
	protected ListAbsAdapter onRequestAdapter(Dict headerItem, Dict footerItem) {
		mSearchId = getIntent().getLongExtra("searchId", 0);
		mSearchType = getIntent().getIntExtra("searchType", 0);
		mStartDate = getIntent().getStringExtra("startDate");
		mEndDate = getIntent().getStringExtra("endDate");
		// Without any date, the record type comes from the search type and the tab: type 2 gives 8
		// for tab 1 and 9 otherwise, and type 3 gives 13 or 14, so tab 2 of type 3 yields 14.
		// Other search types leave the field unchanged, 0 at first. If either date is present, the
		// caller's searchCheckRecordType is used instead.
		if(TextUtils.isEmpty(mStartDate) && TextUtils.isEmpty(mEndDate)){
			if(mSearchType == 2){
				mSearchCheckRecordType = headerItem.getDictId() ==1 ? 8 : 9;
			}else if(mSearchType == 3){
				mSearchCheckRecordType = headerItem.getDictId() ==1 ? 13 : 14;
			}
		}else{
			mSearchCheckRecordType = getIntent().getIntExtra("searchCheckRecordType", 0);//在外已经设置
		}
		ListCheckSmallAgencyCheckRecordMultiAdapter adapter = new ListCheckSmallAgencyCheckRecordMultiAdapter(this, this, mSearchId, mSearchType, mSearchCheckRecordType);
		adapter.setHideIcon(getIntent().getBooleanExtra("SCheckHideIcon", false));
		// The range is applied only when both ends are present.
		if(!TextUtils.isEmpty(mStartDate) && !TextUtils.isEmpty(mEndDate)){
			adapter.setTime(mStartDate, mEndDate);
		}
		return adapter;
	}

	@Override
	protected List<Dict> getTopGuide() {
		String topGuideText = getIntent().getStringExtra("SCheckGuideName");
		String title = getIntent().getStringExtra("title");
		setTitle(title);
		isShowTime = getIntent().getBooleanExtra("SCheckShowTime", false);
		List<Dict> list = new ArrayList<Dict>();
		list.add(new Dict(GUIDE_AFFIRM, topGuideText));
		// With a time header, only the first tab is listed.
		if(!isShowTime){
			list.add(new Dict(GUIDE_DEAL, getString(R.string.check_small_deal)));
		}
		return list;
	}

	@Override
	protected List<Dict> getBottomGuide() {
		return null;
	}
}
