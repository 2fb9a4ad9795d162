/*
 * Shows a searchable list of check records limited to a date range and, unless the intent hides
 * it, a header with a date picker and four tappable counters (self checks, overtime patrols,
 * qualified and disqualified records). onCreate reads the filter extras, then initial() fills in a
 * default range, picks the single or multi adapter and builds the header. setListener() then wires
 * the counters and starts the statistics presenter. Search text, date changes, counter taps and
 * pull-to-refresh each push the same filter into presenter and adapter and reload them. The
 * highlighted counter is tracked through mTvCurrent, mCurrentCount and mCurrentString.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.CheckCheckRecordInfoPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckPatrolRecordAdapter;
import com.ixnomex.baseifire.view.adapter.check.ListCheckPatrolRecordMultiAdapter;
import com.ixnomex.baseifire.view.adapter.check.ListCheckPatrolRecordSingleAdapter;
import com.ixnomex.baseifire.view.element.ElementTime;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.util.Calendar;

/**
 * 检查记录列表
 */
public class ListCheckPatrolRecordAty extends ListSingleAbsAty<CheckRecord> implements View.OnClickListener {
    private ElementTime mTime;
    private TextView mTvCheckNum;  //自检数
    private TextView mTvOvertime;  //超时巡查
    private TextView mTvOrdinary;  //不合格
    private TextView mTvQualified;  //合格
    /**
     * Counter currently highlighted; it stays null after setListener until the first statistics
     * arrive, when updateData promotes the preselected counter.
     */
    private TextView mTvCurrent;
    private CheckRecordSituation mData;
    private String mCurrentCount;
    private ListCheckPatrolRecordAdapter mAdapter;
    private long mSearchId;
    private int mSearchType;
    /**
     * Record filter code: 1 self checks, 2 qualified, 3 overtime, 6 disqualified; it both
     * preselects a counter and is passed to the adapter and the presenter.
     */
    private int mSearchCheckRecordType;
    private String mCurrentString;
    private String mStartDate;
    private String mEndDate;
    /**
     * Chooses the single or multi adapter and the card-style list look.
     */
    private boolean isSingle;
    /**
     * When true no header is built and no presenter is created, so the counter views and
     * mPresenter stay null.
     */
    private boolean isHideSituation;
    private OnGetDataListener<CheckRecordSituation> getDataListener = new OnGetDataListener<CheckRecordSituation>() {
        @Override
        public void onSuccess(String msg, CheckRecordSituation data) {
            mData = data;
            updateData();
        }
    };
    private CheckCheckRecordInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setTitle(R.string.check_dtl_record);
        // Registered before the adapter and presenter exist, hence the null checks; a new keyword
        // reloads both the statistics and the list.
        enableSearch(getString(R.string.search_hint_check_record), "", new ListAbsAty.OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String s) {
                if (mPresenter != null) {
                    mPresenter.setSearchKey(s);
                    mPresenter.get();
                }
                if (mAdapter != null) {
                    mAdapter.setSearchKey(s);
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
        mSearchId = intent.getLongExtra("searchId", 0);
        mSearchType = intent.getIntExtra("searchType", 1);
        mSearchCheckRecordType = intent.getIntExtra("searchCheckRecordType", 1);
        isSingle = intent.getBooleanExtra("isSingle", false);
        // Dates come in as strings and are passed unchanged to the adapter, presenter and date
        // picker, unless both are empty.
        mStartDate = intent.getStringExtra("startDate");
        mEndDate = intent.getStringExtra("endDate");
        isHideSituation = intent.getBooleanExtra("isHideSituation", false);  //是否隐藏头部消息

        // initial must precede setListener, because setListener attaches listeners to the counter
        // views that initial inflates.
        initial();
        setListener();  //加载数据并设置监听器

    }

    private void initial() {
        // Defaults apply only when both dates are empty; if just one is given, both are used as
        // passed. Example: with no dates, the end is now, and the start is the same moment moved
        // to day 1 of the current year, both formatted by formatSim.
        if (TextUtils.isEmpty(mStartDate) && TextUtils.isEmpty(mEndDate)) {  //没有开始日期和结束日期，默认从本年第一天到当前
            Calendar current = Calendar.getInstance();
            mEndDate = DateFmtUtil.formatSim(current.getTime());  //默认以当前时间作为结束时间
            current.set(Calendar.DAY_OF_YEAR, 1);
            mStartDate = DateFmtUtil.formatSim(current.getTime());  //设置为本年的第一天
        }
        // isSingle selects the adapter class; both adapters get the same filter and date range.
        if (isSingle) {
            mAdapter = new ListCheckPatrolRecordSingleAdapter(this, this, mSearchId, mSearchType, mSearchCheckRecordType, mStartDate, mEndDate);
        } else {
            mAdapter = new ListCheckPatrolRecordMultiAdapter(this, this, mSearchId, mSearchType, mSearchCheckRecordType, mStartDate, mEndDate);
        }

        super.setAdapter(mAdapter);
        // Vertical so the date picker sits above the counter row.
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);

        if (!isHideSituation) {
            //添加头部筛选栏
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 5 dp side and bottom margins, shared by the picker and the counter row.
            params.setMargins(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
            // A new range goes to the presenter and the adapter. This picker only exists when the
            // header does, which is the same condition under which setListener creates mPresenter.
            mTime = new ElementTime(this, this, mStartDate, mEndDate, new ElementTime.OnTimeChangeListener() {
                @Override
                public void onTimeChange(String startTime, String endTime) {
                    mPresenter.setTime(startTime, endTime);
                    mPresenter.get();
                    mAdapter.setTime(startTime, endTime);
                    mAdapter.refresh();
                }
            });
            mHeaderLayout.addView(mTime.getElement(), params);

            //添加头部统计
            View view = View.inflate(this, R.layout.item_check_record_info, null);
            mTvCheckNum = (TextView) view.findViewById(R.id.tv_check_record);
            mTvOvertime = (TextView) view.findViewById(R.id.tv_check_overtime);
            mTvQualified = (TextView) view.findViewById(R.id.tv_check_qualified);
            mTvOrdinary = (TextView) view.findViewById(R.id.tv_check_ordinary);
            mHeaderLayout.addView(view, params);
        }
    }

    private void setListener() {
        if (!isHideSituation) {
            mTvCheckNum.setOnClickListener(this);
            mTvOvertime.setOnClickListener(this);
            mTvQualified.setOnClickListener(this);
            mTvOrdinary.setOnClickListener(this);

            // Statistics are requested with the same id, type and range as the list.
            mPresenter = new CheckCheckRecordInfoPresenter(this, this, mSearchId, mSearchType, mSearchCheckRecordType, getDataListener);
            mPresenter.setTime(mStartDate, mEndDate);
            mPresenter.get();
            // Preselects the counter matching the record type; any other code leaves all four
            // unselected. mTvCurrent is not set here, because updateData does that on the first
            // load.
            mTvCheckNum.setSelected(mSearchCheckRecordType == 1);
            mTvOvertime.setSelected(mSearchCheckRecordType == 3);
            mTvQualified.setSelected(mSearchCheckRecordType == 2);
            mTvOrdinary.setSelected(mSearchCheckRecordType == 6);
        }
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);

        // Reads the flag from the intent instead of the field, so the result does not depend on
        // whether onCreate has assigned isSingle yet.
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        if (isSingle) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
            // In single mode the list itself becomes a rounded card with the same 5 dp margins as
            // the header.
            listView.setBackground(getResources().getDrawable(R.drawable.bg_item_corner));
            listView.setLayoutParams(params);
        }

        // Pull-to-refresh reloads the list and, when a header exists, the statistics.
        listView.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                if (mAdapter != null) mAdapter.refresh();
                if (mPresenter != null) mPresenter.get();
            }
        });
    }

    private void updateData() {
        //更新具体数据
        if (mData == null) return;  //没有获取到数据，return
        // First load only: calls selectRecord on the preselected counter so it becomes mTvCurrent
        // with its count and label. With no counter preselected, mTvCurrent stays null until a
        // counter is tapped.
        if (mTvCurrent == null) {
            if (mTvCheckNum.isSelected()) {
                selectRecord(mTvCheckNum, R.string.html_blue_string_br_gray, mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check));
            } else if (mTvOvertime.isSelected()) {
                selectRecord(mTvOvertime, R.string.html_blue_string_br_gray, mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol));
            } else if (mTvQualified.isSelected()) {
                selectRecord(mTvQualified, R.string.check_record_normal, mData.getRecordQualifiedCount(), getString(R.string.check_common_qualified));
            } else if (mTvOrdinary.isSelected()) {
                selectRecord(mTvOrdinary, R.string.check_record_severe, mData.getRecordDisqualifiedCount(), getString(R.string.check_common_disqualifity));
            }
        }

        // Redraws all four counters after every load, overwriting what selectRecord wrote;
        // self-check and overtime use the blue template when selected, while qualified and
        // disqualified use their own.
        mTvCheckNum.setText(StringUtil.formatHtml(this, mTvCheckNum.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray,
                mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check)));
        mTvOvertime.setText(StringUtil.formatHtml(this, mTvOvertime.isSelected() ? R.string.html_blue_string_br_gray : R.string.html_string_br_gray,
                mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol)));
        mTvQualified.setText(StringUtil.formatHtml(this, mTvQualified.isSelected() ? R.string.check_record_normal : R.string.html_string_br_gray,
                mData.getRecordQualifiedCount(), getString(R.string.check_common_qualified)));
        mTvOrdinary.setText(StringUtil.formatHtml(this, mTvOrdinary.isSelected() ? R.string.check_record_severe : R.string.html_string_br_gray,
                mData.getRecordDisqualifiedCount(), getString(R.string.check_common_disqualifity)));

    }

    private void selectRecord(TextView textView, int string, String count, String txt) {
        textView.setSelected(true);
        textView.setText(StringUtil.formatHtml(this, string, count, txt));
        // The previous counter is reset to gray with its stored count and label before those
        // fields are replaced below; reversing the order would draw it with the new counter's
        // values.
        if (mTvCurrent != null) {
            mTvCurrent.setSelected(false);
            mTvCurrent.setText(StringUtil.formatHtml(this, R.string.html_string_br_gray, mCurrentCount, mCurrentString));
        }
        mTvCurrent = textView;
        mCurrentCount = count;
        mCurrentString = txt;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check_overtime:  //超时巡查
                // Tapping the highlighted counter is ignored; before the first load the count
                // shows as an empty string.
                if (mTvCurrent != null && mTvCurrent == mTvOvertime)
                    return;
                selectRecord(mTvOvertime, R.string.html_blue_string_br_gray, mData == null ? "" : mData.getRecordExpiredCount(), getString(R.string.check_dtl_enter_overtime_patrol));
                // Each case sets the same code on presenter and adapter (3 here, 1 for self
                // checks, 2 for qualified, 6 for disqualified), so the statistics and the list
                // reload with one filter.
                mPresenter.setSearchCheckRecordType(3);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(3);
                mAdapter.refresh();
                break;
            case R.id.tv_check_record:  //自检数
                if (mTvCurrent != null && mTvCurrent == mTvCheckNum) return;
                selectRecord(mTvCheckNum, R.string.html_blue_string_br_gray, mData == null ? "" : mData.getSelfCheckRecordCount(), getString(R.string.check_dtl_enter_self_check));
                mPresenter.setSearchCheckRecordType(1);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(1);
                mAdapter.refresh();
                break;
            case R.id.tv_check_qualified:  //合格
                if (mTvCurrent != null && mTvCurrent == mTvQualified) return;
                selectRecord(mTvQualified, R.string.check_record_normal, mData == null ? "" : mData.getRecordQualifiedCount(), getString(R.string.check_common_qualified));
                mPresenter.setSearchCheckRecordType(2);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(2);
                mAdapter.refresh();
                break;
            case R.id.tv_check_ordinary:  //不合格
                if (mTvCurrent != null && mTvCurrent == mTvOrdinary) return;
                selectRecord(mTvOrdinary, R.string.check_record_severe, mData == null ? "" : mData.getRecordDisqualifiedCount(), getString(R.string.check_common_disqualifity));
                mPresenter.setSearchCheckRecordType(6);
                mPresenter.get();
                mAdapter.setSearchCheckRecordType(6);
                mAdapter.refresh();
                break;
        }

    }
}
