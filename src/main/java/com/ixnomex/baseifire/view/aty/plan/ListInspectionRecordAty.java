/*
 * Shows a filtered list of inspection records, with a header of filter controls and a footer that
 * reports record counts. The agency, standard and time-range controls each change the adapter's
 * criteria and then call refresh. The adapter's load and refresh callbacks rewrite the footer
 * count. The list starts with the range from the first day of the current year to today and no
 * agency or standard chosen. Selection screens return their choice through listener objects
 * carried in a ListTransfer, so the results arrive as callbacks on this screen.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListInspectionRecordAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.InspectionRecord;
import com.ixnomex.presenter.model.Standard;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListInspectionRecordAty extends ListSingleAbsAty<InspectionRecord> {

    /**
     * Footer text showing the count pair. It is created in code rather than found in the header
     * layout, and it is rewritten on every adapter load or refresh.
     */
    private TextView mTvRecord;
    private TextView mTvAgency;
    private TextView mTvTime;
    private LinearLayout mBtnTime;
    private TextView mTvStandard;
    private ImageView mIvClearAgency;
    private ImageView mIvClearStandard;
    private ListInspectionRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.block_inpsect_record);

        // Inflated without a parent, so the header gets its size from the layout params given to
        // addView below.
        View headerView = getLayoutInflater().inflate(R.layout.frg_bind_inspection_record, null);
        mHeaderLayout.addView(headerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mHeaderLayout.setVisibility(View.VISIBLE);

        mTvRecord = new TextView(this);
        mTvRecord.setTextColor(Color.BLACK);
        mTvRecord.setBackgroundColor(Color.WHITE);
        int padding = getResources().getDimensionPixelOffset(R.dimen.edge_distance_small);
        mTvRecord.setPadding(padding, padding, padding, padding);
        mTvRecord.setGravity(Gravity.CENTER);
        ViewProUtil.setTextSize(mTvRecord, R.dimen.text_size_middle);

        // A 1dp dark line sits above the count text. The footer is made vertical first so that the
        // line and the text stack.
        View lineView = new View(this);
        lineView.setBackgroundResource(R.color.darkgray);
        mFooterLayout.setOrientation(LinearLayout.VERTICAL);
        mFooterLayout.addView(lineView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(1)));
        mFooterLayout.addView(mTvRecord, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterLayout.setVisibility(View.VISIBLE);

        mTvAgency = (TextView) headerView.findViewById(R.id.agency);
        mTvStandard = (TextView) headerView.findViewById(R.id.standard);
        mBtnTime = (LinearLayout) headerView.findViewById(R.id.llyt_time);
        mTvTime = (TextView) headerView.findViewById(R.id.tv_time);
        mIvClearAgency = (ImageView) headerView.findViewById(R.id.iv_inspect_record_clear_agency);
        mIvClearStandard = (ImageView) headerView.findViewById(R.id.iv_inspect_record_clear_stardard);


        mTvAgency.setOnClickListener(mOnBtnClickListener);
        mBtnTime.setOnClickListener(mOnBtnClickListener);
        mTvStandard.setOnClickListener(mOnBtnClickListener);
        mIvClearAgency.setOnClickListener(mOnBtnClickListener);
        mIvClearStandard.setOnClickListener(mOnBtnClickListener);

        // The same Calendar is read for today before it is moved to day 1 of the year, so the
        // order of these two reads decides which date is the start and which is the end.
        Calendar calendar = Calendar.getInstance();
        Date curDate = calendar.getTime();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        Date lastDate = calendar.getTime();

        mTvTime.setText(DateFmtUtil.formatSim(lastDate) + " ~ " + DateFmtUtil.formatSim(curDate));
        // Both placeholders start at zero until the adapter reports its first load.
        mTvRecord.setText(String.format(getString(R.string.count_inpsect_record), 0, 0));

        // The range passed here matches the text set on mTvTime above, because both are formatted
        // from the same two dates.
        mAdapter = new ListInspectionRecordAdapter(this, this, 0, 0, DateFmtUtil.formatSim(lastDate), DateFmtUtil.formatSim(curDate), 1);
        mAdapter.setOnDataChangeListener(mOnAdpaterDataChangeListener);
        super.setAdapter(mAdapter);
    }

    /**
     * Load and refresh take the same step: the count string is filled from the adapter's maximum
     * count and its current count, so the footer follows both paging and filter changes.
     */
    private ListAbsAdapter.OnAdpaterDataChangeListener<InspectionRecord> mOnAdpaterDataChangeListener = new ListAbsAdapter.OnAdpaterDataChangeListener<InspectionRecord>() {
        @Override
        public void onDataLoad(List data) {
            mTvRecord.setText(String.format(getString(R.string.count_inpsect_record), mAdapter.getMaxCount(), mAdapter.getCount()));
        }

        @Override
        public void onDataRefresh(List data) {
            mTvRecord.setText(String.format(getString(R.string.count_inpsect_record), mAdapter.getMaxCount(), mAdapter.getCount()));
        }
    };

    /**
     * One listener serves all five header controls and picks its branch by comparing the clicked
     * view with each field.
     */
    private View.OnClickListener mOnBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mTvAgency)) {
                ListAbsAty.ListTransfer agencyTransfer = new ListAbsAty.ListTransfer();
                // The chosen agency is shown in the label, stored in the adapter and followed by a
                // refresh, so the list reloads with the new filter.
                agencyTransfer.singlelistener = new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency data) {
                        LogUtil.logd("onAgencySelect " + data.getAgencyName());
                        mTvAgency.setText(data.getAgencyName());
                        mAdapter.setAgency(data);
                        mAdapter.refresh();
                    }
                };
                SelAgencyAty.start(ListInspectionRecordAty.this, agencyTransfer, SelAgencyAty.class, 1, 1);
            } else if (v.equals(mBtnTime)) {

                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ListInspectionRecordAty.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endDatePicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        // The picker's numbers are joined as year-month-day with no zero padding.
                        // The same strings go to both the label and the adapter.
                        String startTime = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
                        String endTime = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;

                        mTvTime.setText(startTime + " ~ " + endTime);
                        mAdapter.setTime(startTime, endTime);
                        mAdapter.refresh();
                    }
                }, calendar);
                datePickerDialog.show();
            } else if (v.equals(mTvStandard)) {

                ListAbsAty.ListTransfer listTransfer = new ListAbsAty.ListTransfer();
                listTransfer.singlelistener = new ListAbsAty.OnListSelectListener<Standard>() {
                    @Override
                    public void onListSelect(Standard data) {
                        LogUtil.logd("onListSelect " + data.getStandardName());
                        mTvStandard.setText(data.getStandardName());
                        // The adapter keeps only the standard's id, while the label shows its
                        // name.
                        mAdapter.setStandard(data.getStandardId());
                        mAdapter.refresh();
                    }

                };
                ListStandardAty.start(ListInspectionRecordAty.this, listTransfer, ListStandardAty.class);
            } else if (v.equals(mIvClearAgency)) {
                // Clearing puts back the prompt text and drops the agency from the adapter before
                // the list reloads.
                mTvAgency.setText(R.string.select_agency);
                mAdapter.resetAgency();
                mAdapter.refresh();
            } else if (v.equals(mIvClearStandard)) {
                mTvStandard.setText(R.string.select_standard);
                // The standard is cleared by writing id 0 into the adapter, rather than through a
                // reset method as the agency branch uses.
                mAdapter.setStandard(0);
                mAdapter.refresh();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets SelDictDialog release what it holds for this activity, after the base teardown has
        // run.
        SelDictDialog.destroy(this);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        // Removes the list's own padding and dividers, so any spacing comes only from the item
        // views.
        listView.setPadding(0, 0, 0, 0);
        listView.setDividerHeight(0);
    }
}
