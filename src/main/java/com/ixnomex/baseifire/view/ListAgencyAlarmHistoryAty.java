/*
 * Shows an agency's alarm history as a list whose header holds the date range and the table column
 * titles. onCreate reads the filter extras into fields, configures a ListAgencyAlarmHistoryAdapter
 * and then builds the header. Tapping the date row opens a range picker whose result updates the
 * fields, the header text and the adapter, which then refreshes. The start and end strings are the
 * shared state linking header, picker and adapter.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAgencyAlarmHistoryAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;

import java.util.Calendar;
import java.util.Date;

public class ListAgencyAlarmHistoryAty extends ListSingleAbsAty implements View.OnClickListener {


    private long mTargetAgencyId ;
    private int mAgencyType;
    private int mSearchAlarmCountType;
    private int mAlarmType;
    private String mStartDate;
    private String mEndDate;

    private ListAgencyAlarmHistoryAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Missing extras give 0 for the id, agency type and alarm level, 2 for the count type, and
        // null for the dates.
        mTargetAgencyId = intent.getLongExtra("TargetAgencyId" , 0);
        mAgencyType = intent.getIntExtra("agencyType" , 0);//单位类型
        mSearchAlarmCountType = intent.getIntExtra("searchAlarmCountType" , 2);//报警次数统计类型
        mAlarmType = intent.getIntExtra("alarmType" , 0);//报警等级
        mStartDate = intent.getStringExtra("startDate");//开始时间
        mEndDate = intent.getStringExtra("endDate");//结束时间

        // With no title extra, the title stays as the base activity set it.
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        }

        mAdapter = new ListAgencyAlarmHistoryAdapter(this, this, mTargetAgencyId,mAlarmType);
        mAdapter.setSearchAlarmCountType(mSearchAlarmCountType);
        mAdapter.setAgencyType(mAgencyType);
        mAdapter.setTime(mStartDate, mEndDate);
        this.setAdapter(mAdapter);

        // Runs after the date fields are read, since the header text is built from them.
        assignHeadLayout();

    }

    private LinearLayout mLlytTime;
    private TextView mTvTime;
    private TextView mTableAgency;
    private TextView mTableAlarmPercent;
    private TextView mTableAlarmDevice;
    private TextView mTableAlarmTime;

    /**
     * 装载头布局
     */
    private void assignHeadLayout() {
        // 5 dp converted to pixels, used as the header's padding and as the gap above the table
        // head; the header gets no bottom padding.
        int padding = DisplayUtil.dp2px(5);

        mHeaderLayout.setVisibility(View.VISIBLE);
        mHeaderLayout.setPadding(padding, padding, padding, 0);

        /**
         * 时间区间
         * */
        View frameTime = View.inflate(this, R.layout.item_time_quantum, null);
        mLlytTime = (LinearLayout) frameTime.findViewById(R.id.llyt_time);
        mTvTime = (TextView) frameTime.findViewById(R.id.tv_time);
        // A missing date extra is concatenated as the text null.
        mTvTime.setText(mStartDate + " ～ " + mEndDate);
        // The activity itself is the click listener; onClick matches this row by its id.
        mLlytTime.setOnClickListener(this);
        mHeaderLayout.addView(frameTime);

        /**
         * 表头
         * */
        View frameTabHead = View.inflate(this, R.layout.item_alarm_analyze_table_top, null);
        frameTabHead.setPadding(0, padding, 0, 0);
        mTableAgency = (TextView) frameTabHead.findViewById(R.id.table_agency);
        mTableAlarmPercent = (TextView) frameTabHead.findViewById(R.id.table_alarm_percent);
        mTableAlarmDevice = (TextView) frameTabHead.findViewById(R.id.table_alarm_device);
        mTableAlarmTime = (TextView) frameTabHead.findViewById(R.id.table_alarm_time);

        // The level name fills the placeholder in the percent and device-count headings; an
        // unknown level gives an empty name.
        String strAlarmType = alarmType(mAlarmType);

        mTableAlarmPercent.setText(getString(R.string.alarm_analyze_alarm_percent, strAlarmType));
        mTableAlarmDevice.setText(getString(R.string.alarm_analyze_alarm_device_num, strAlarmType));
        mTableAlarmTime.setText(getString(R.string.alarm_analyze_record_time));
        mHeaderLayout.addView(frameTabHead);

    }

    /**
     * Maps the three Constant.AlarmType levels to their label strings; any other value returns the
     * empty string.
     */
    private String alarmType(int alarmLevel) {
        String alarmType = "";
        switch (alarmLevel) {
            case Constant.AlarmType.ALERT:
                alarmType = getString(R.string.block_alert);
                break;
            case Constant.AlarmType.WARNING:
                alarmType = getString(R.string.block_warning);
                break;
            case Constant.AlarmType.FAULT:
                alarmType = getString(R.string.block_fault);
                break;
            default:
                break;

        }
        return alarmType;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);

        // Rows are drawn with no divider between them.
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llyt_time:
                // Both dates are parsed from the current strings on each tap, so a second tap
                // starts from the range picked before; both strings must be in a form
                // DateFmtUtil.parserString2Date accepts.
                Date dateStart = DateFmtUtil.parserString2Date(mStartDate);
                Calendar startD = Calendar.getInstance();
                startD.setTime(dateStart);
                Date dateEnd = DateFmtUtil.parserString2Date(mEndDate);
                Calendar endD = Calendar.getInstance();
                endD.setTime(dateEnd);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int startYear,
                                                  int startMonthOfYear, int startDayOfMonth, DatePicker viewEnd, int endYear, int endMonthOfYear, int endDayOfMonth) {

                                // Stored as year-month-day joined by hyphens without zero padding,
                                // with the numbers exactly as the dialog passes them.
                                mStartDate = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
                                mEndDate = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;

                                mTvTime.setText(mStartDate + " ～ " + mEndDate);

                                // The adapter gets the new range before refresh, so the reload
                                // uses it.
                                if(mAdapter != null){
                                    mAdapter.setTime(mStartDate,mEndDate);
                                    mAdapter.refresh();
                                }

                            }
                        }, startD, endD, true);
                datePickerDialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * Data change and add callbacks leave this list unchanged.
     */
    @Override
    public void onDataChanged(Object data) {

    }

    @Override
    public void onDataAdd(Object data) {

    }
}
