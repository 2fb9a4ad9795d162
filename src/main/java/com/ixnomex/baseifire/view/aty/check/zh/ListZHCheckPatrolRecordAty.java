/*
 * Shows a list of check records filtered by search id and type, record type, date range and rule
 * id, above an optional header with a date-range picker and four count tabs. Intent extras pick a
 * single or multi adapter and, unless isHideSituation is set, create a presenter that loads the
 * counts for the tabs. Every filter change (search, time, tab click, pull-to-refresh, resume) is
 * pushed into both the presenter and the adapter, and both then reload. mTvCurrent, mCurrentCount
 * and mCurrentString hold the selected tab so selectRecord can repaint the previous one. initial
 * must run before setListener, which uses the header views it creates.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckCheckRecordInfoPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckPatrolRecordAdapter;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckPatrolRecordMultiAdapter;
import com.ixnomex.baseifire.view.adapter.check.zh.ListZHCheckPatrolRecordSingleAdapter;
import com.ixnomex.baseifire.view.element.ElementTime;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

public class ListZHCheckPatrolRecordAty extends ListSingleAbsAty<CheckRecord> implements View.OnClickListener {

    private ListZHCheckPatrolRecordAdapter mAdapter;
    private long mSearchId;
    private int mSearchType;
    /**
     * Record-type code shared by presenter, adapter and tabs: 1 is self-check, 3 overtime, 2
     * qualified, 6 disqualified; the intent default is 1.
     */
    private int mSearchCheckRecordType;
    private String mStartDate;
    private String mEndDate;

    private ElementTime mTime;
    /**
     * When true, no header is built, so mPresenter and the four tab views stay null; this is why
     * the search, resume and refresh paths check mPresenter for null.
     */
    private boolean isHideSituation;

    private TextView mTvRuleType;
    private TextView mTvCheckNum;
    private TextView mTvOvertime;
    private TextView mTvQualified;
    private TextView mTvOrdinary;
    private ZHCheckCheckRecordInfoPresenter mPresenter;
    private CheckRecordSituation mData;
    /**
     * Tab last passed to selectRecord; null until the first selection, which updateData uses to
     * tell that no tab has been recorded yet.
     */
    private TextView mTvCurrent;
    private String mCurrentString;
    private String mCurrentCount;
    private long mRuleId;
    private String mRuleType;
    private boolean isSingle;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle=getIntent().getStringExtra("title");
        // An empty or absent "title" extra falls back to the default record title.
        if(!TextUtils.isEmpty(mTitle)){
            setTitle(mTitle);
        }else{
            setTitle(R.string.check_dtl_record);
        }
        enableSearch(getString(R.string.search_hint_check_record), "", new ListAbsAty.OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String key) {
                if (mPresenter != null) {
                    mPresenter.setSearchKey(key);
                    mPresenter.get();
                }
                if (mAdapter != null) {
                    mAdapter.setSearchKey(key);
                    mAdapter.refresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onSearchClean() {
                if (mPresenter != null) {
                    mPresenter.setSearchKey(null);
                    mPresenter.get();
                }
                if (mAdapter != null) {
                    mAdapter.setSearchKey(null);
                    mAdapter.clean();
                    mAdapter.refresh();
                }
            }
        });

        Intent intent = getIntent();
        mSearchId = intent.getLongExtra("searchId", 0L);
        // With no extras, searchType and searchCheckRecordType both default to 1, so the
        // self-check tab starts selected.
        mSearchType = intent.getIntExtra("searchType", 1);
        mSearchCheckRecordType = intent.getIntExtra("searchCheckRecordType", 1);
        isSingle = intent.getBooleanExtra("isSingle", false);
        mStartDate = intent.getStringExtra("startDate");
        mEndDate = intent.getStringExtra("endDate");
        isHideSituation = intent.getBooleanExtra("isHideSituation", false);
        mRuleId = intent.getLongExtra("ZHCheckRuleId", 0L);
        mRuleType=getIntent().getStringExtra("ZHCheckRuleType");
        // initial creates the adapter and header views that setListener wires up, so this order
        // must be kept.
        initial();

        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this reloads again right after onCreate's own presenter.get; on return
        // from another screen it picks up changed records.
        if (mPresenter != null) {
            mPresenter.get();
        }
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    private void initial() {
        // Only when both dates are missing is a default range set, from the first day of the
        // current year to today; if just one is given, both are kept as passed.
        if (TextUtils.isEmpty(mStartDate) && TextUtils.isEmpty(mEndDate)) {
            Calendar calendar = Calendar.getInstance();
            mEndDate = DateFmtUtil.formatSim(calendar.getTime());
            // Setting DAY_OF_YEAR to 1 keeps the year of the already captured end date, so the
            // range never spans two years.
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            mStartDate = DateFmtUtil.formatSim(calendar.getTime());
        }
        // Both adapters take the same filter arguments; isSingle only chooses the row layout
        // behaviour and, in onListViewPrepare, the list's framed background.
        if (isSingle) {
            mAdapter = new ListZHCheckPatrolRecordSingleAdapter(this, this, mSearchId, mSearchType, mSearchCheckRecordType, mStartDate, mEndDate,mRuleId);
        } else {
            mAdapter = new ListZHCheckPatrolRecordMultiAdapter(this, this, mSearchId, mSearchType, mSearchCheckRecordType, mStartDate, mEndDate,mRuleId);
        }
        super.setAdapter(mAdapter);

        // Vertical so the time picker sits above the count tabs.
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);

        if (!isHideSituation) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
            mTime = new ElementTime(this, this, mStartDate, mEndDate, new ElementTime.OnTimeChangeListener() {
                @Override
                public void onTimeChange(String startTime, String endTime) {
                    // mPresenter is used without a null check because this listener exists only
                    // when isHideSituation is false, the same condition under which setListener
                    // creates the presenter.
                    mPresenter.setTime(startTime, endTime);
                    mPresenter.get();
                    mAdapter.setTime(startTime, endTime);
                    mAdapter.refresh();
                }
            });
            mHeaderLayout.addView(mTime.getElement(), params);

            View record = View.inflate(this, R.layout.item_check_record_info, null);
            mTvRuleType = (TextView) record.findViewById(R.id.tv_rule_type);
            mTvCheckNum = (TextView) record.findViewById(R.id.tv_check_record);
            mTvOvertime = (TextView) record.findViewById(R.id.tv_check_overtime);
            mTvQualified = (TextView) record.findViewById(R.id.tv_check_qualified);
            mTvOrdinary = (TextView) record.findViewById(R.id.tv_check_ordinary);
            mTvRuleType.setText(mRuleType);
            // The rule-type label is hidden when no "ZHCheckRuleType" extra is given.
            mTvRuleType.setVisibility(TextUtils.isEmpty(mRuleType)?View.GONE:View.VISIBLE);
            mHeaderLayout.addView(record, params);
        }
    }

    private void setListener() {
        if (!isHideSituation) {
            mTvCheckNum.setOnClickListener(this);
            mTvOvertime.setOnClickListener(this);
            mTvQualified.setOnClickListener(this);
            mTvOrdinary.setOnClickListener(this);

            mPresenter = new ZHCheckCheckRecordInfoPresenter(this, this, mSearchId, mSearchType, mSearchCheckRecordType, getDataListener);
            // Time and rule id are set before the first get so the initial counts use the same
            // filters as the adapter.
            mPresenter.setTime(mStartDate, mEndDate);
            mPresenter.setRuleId(mRuleId);
            mPresenter.get();

            // Preselects the tab matching the record type; a code other than 1, 2, 3 or 6 selects
            // none, and updateData then paints all four tabs gray.
            mTvCheckNum.setSelected(mSearchCheckRecordType == 1);
            mTvOvertime.setSelected(mSearchCheckRecordType == 3);
            mTvQualified.setSelected(mSearchCheckRecordType == 2);
            mTvOrdinary.setSelected(mSearchCheckRecordType == 6);
        }
    }


    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        // Read straight from the intent so the check does not depend on whether onCreate has
        // assigned the isSingle field yet.
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        if (isSingle) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
            listView.setBackground(getResources().getDrawable(R.drawable.bg_item_corner));
            listView.setLayoutParams(params);
        }
        // Pull-to-refresh reloads both the list and the header counts; either may be absent, hence
        // the null checks.
        listView.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                if (mAdapter != null) {
                    mAdapter.refresh();
                }
                if (mPresenter != null) {
                    mPresenter.get();
                }
            }
        });
    }

    /**
     * Only onSuccess is overridden, so a failed load leaves mData and the tab texts as they were.
     */
    private OnGetDataListener<CheckRecordSituation> getDataListener = new OnGetDataListener<CheckRecordSituation>() {
        @Override
        public void onSuccess(String desc, CheckRecordSituation data) {
            mData = data;
            updateData();
        }
    };

    /**
     * Repaints the four tabs from the latest counts. On the first successful load mTvCurrent is
     * null, so the preselected tab is routed through selectRecord to become current; for example,
     * with record type 3 the overtime tab is recorded then, and later loads skip that block and
     * only repaint. Selected tabs use the blue format (first two) or the normal/severe formats
     * (last two); the rest use gray.
     */
    private void updateData() {
        if (mData != null) {
            //判断是否是点击进来的
            if (mTvCurrent == null) {
                if (mTvCheckNum.isSelected()) {
                    selectRecord(mTvCheckNum, R.string.html_blue_string_br_gray,
                            mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check));
                } else if (mTvOvertime.isSelected()) {
                    selectRecord(mTvOvertime, R.string.html_blue_string_br_gray,
                            mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol));
                } else if (mTvQualified.isSelected()) {
                    selectRecord(mTvQualified, R.string.check_record_normal,
                            mData.getRecordQualifiedCount(), getString(R.string.check_common_qualified));
                } else if (mTvOrdinary.isSelected()) {
                    selectRecord(mTvOrdinary, R.string.check_record_severe,
                            mData.getRecordDisqualifiedCount(), getString(R.string.check_common_disqualifity));
                }
            }

            mTvCheckNum.setText(StringUtil.formatHtml(this, mTvCheckNum.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray,
                    mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check)));
            mTvOvertime.setText(StringUtil.formatHtml(this, mTvOvertime.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray,
                    mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol)));
            mTvQualified.setText(StringUtil.formatHtml(this, mTvQualified.isSelected() ? R.string.check_record_normal : R.string.html_string_br_gray,
                    mData.getRecordQualifiedCount(), getString(R.string.check_common_qualified)));
            mTvOrdinary.setText(StringUtil.formatHtml(this, mTvOrdinary.isSelected() ? R.string.check_record_severe : R.string.html_string_br_gray,
                    mData.getRecordDisqualifiedCount(), getString(R.string.check_common_disqualifity)));
        }
    }

    /**
     * Highlights the new tab, repaints the previously current tab in gray with its saved count and
     * label, then stores the new tab as current. A saved count may be stale after a reload, but
     * updateData rewrites all four texts on each successful load.
     */
    private void selectRecord(TextView view, int colorHtml, String num, String recordName) {
        view.setSelected(true);
        view.setText(StringUtil.formatHtml(this, colorHtml,
                num, recordName));
        if (mTvCurrent != null) {
            mTvCurrent.setSelected(false);
            mTvCurrent.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray,
                    mCurrentCount, mCurrentString));
        }
        mTvCurrent = view;
        mCurrentCount = num;
        mCurrentString = recordName;
    }

    /**
     * A click on the tab already current does nothing; otherwise the tab is selected (with an
     * empty count if no data has arrived yet), and the matching record-type code is given to both
     * presenter and adapter before they reload. The tab listeners are only set when the presenter
     * exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_record:
                if (mTvCurrent != null && mTvCurrent == mTvCheckNum) return;
                selectRecord(mTvCheckNum, R.string.html_blue_string_br_gray,
                        mData == null ? "" : mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check));
                mPresenter.setSearchCheckRecordType(1);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(1);
                mAdapter.refresh();
                break;
            case R.id.tv_check_overtime:
                if (mTvCurrent != null && mTvCurrent == mTvOvertime) return;
                selectRecord(mTvOvertime, R.string.html_blue_string_br_gray,
                        mData == null ? "" : mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol));
                mPresenter.setSearchCheckRecordType(3);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(3);
                mAdapter.refresh();
                break;
            case R.id.tv_check_qualified:
                if (mTvCurrent != null && mTvCurrent == mTvQualified) return;
                selectRecord(mTvQualified, R.string.check_record_normal,
                        mData == null ? "" : mData.getRecordQualifiedCount(), getString(R.string.check_common_qualified));
                mPresenter.setSearchCheckRecordType(2);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(2);
                mAdapter.refresh();
                break;
            case R.id.tv_check_ordinary:
                if (mTvCurrent != null && mTvCurrent == mTvOrdinary) return;
                selectRecord(mTvOrdinary, R.string.check_record_severe,
                        mData == null ? "" : mData.getRecordDisqualifiedCount(), getString(R.string.check_common_disqualifity));
                mPresenter.setSearchCheckRecordType(6);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(6);
                mAdapter.refresh();
                break;
        }
    }
}
