/*
 * Builds a panel that analyses one agency's alarms of a single type: a header with the agency name
 * and device total, a line chart of the rate over time, counts of alarms and of handled alarms,
 * and a short ranking table. The constructor sets up the views and four presenters but loads
 * nothing; refreshData starts all four requests. Each result comes back through its own listener
 * and fills its own part of the panel. The date range kept in mStartDate and mEndDate is shared by
 * the ranking and statistics presenters. It can be changed with setTime or with the date dialog
 * opened from the time row, and the views under the header open other screens for the same agency.
 */
package com.ixnomex.baseifire.view.element;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AlarmCountAgencyInfoPresenter;
import com.ixnomex.baseifire.presenter.AlarmCountStatInfoPresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListAlarmCountDataPresenter;
import com.ixnomex.baseifire.presenter.ListAlarmCountPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.DtlAgencyAty;
import com.ixnomex.baseifire.view.ListAgencyAlarmHistoryAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListDailyReportAty;
import com.ixnomex.baseifire.view.SearchDeviceAty;
import com.ixnomex.commom.AlarmAnalyzeMarkerView;
import com.ixnomex.commom.LineChartManager;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmAgencyInfo;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.model.AlarmEnterprisePercent;
import com.ixnomex.presenter.model.AlarmHistory;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//企业报警分析
public class ElementEnterpriseAlarmAnalyze extends ElementBase implements View.OnClickListener {

    /**
     * Loads the agency header. Its result is kept in mInfoData, which the clicks on the device
     * total and on the handling rate need before they can act.
     */
    private AlarmCountAgencyInfoPresenter mInfoPresenter;
    private AlarmAgencyInfo mInfoData;

    /**
     * Feeds the line chart. mAlarmCountPresenter feeds the ranking table and
     * mCountStatInfoPresenter feeds the alarm and handling counts, whose last result is kept in
     * mStatInfoData for the alarm-device click.
     */
    private ListAlarmCountDataPresenter mAlarmCountDataPresenter;
    private ListAlarmCountPresenter mAlarmCountPresenter;
    private AlarmCountStatInfoPresenter mCountStatInfoPresenter;
    private AlarmAnalyze mStatInfoData;

    private TextView mTvEnterName;  //企业名称
    private TextView mTvAlarmDeviceSum;  //企业报警设备总数
    private TextView mTvAlarmPercentTendency;   //企业异常率趋势
    private ImageView mIvAlarmQuestion; //异常率趋势界面的提示
    private LineChart mLineChart;   //异常率趋势图
    private LinearLayout mLlytTime;   //异常率趋势界面的时间点布局
    private TextView mTvTime;   //异常率趋势界面的时间
    private TextView mTvAlarmAnalyze;   //企业异常分析
    private TextView mTvAlarmDevicePrompt;   //选择异常的提示语句
    private TextView mTvAlarmDevice;    //异常设备
    private TextView mTvAlarmPercentPrompt;  //处理异常的提示语句
    private TextView mTvDealPercent;    //处理异常率
    private TextView mTvAlarmPeakRanking;   //企业异常率排行
    private TextView mTvMore;   //查看更多...
    private TextView mTableAlarmPercent; //异常率
    private TextView mTableAlarmDevice;  //异常设备数
    private TextView mTableAlarmTime;    //记录时间
    private LinearLayout mLlytListData; //数据列表

    /**
     * Icon for the device-total label, chosen in alarmType. It stays null for any alarm type other
     * than 1, 2 or 3, so no icon is drawn.
     */
    private Drawable mDrawable;

    /**
     * Built on the first tap of the question icon and reused for every later tap.
     */
    private AlertDialog.Builder mQuestionDialog;

    /**
     * Range bounds kept as strings. setListener first sets them with DateFmtUtil.formatSim, and
     * onClick parses them back with parserString2Date to seed the picker.
     */
    private String mStartDate;
    private String mEndDate;
    private String mAlarmTitle;
    /**
     * Page size handed to the ranking presenter, so each ranking request asks for three rows.
     */
    private final static int DEFAULT_RANKING_COUNT = 3;
    /**
     * Scales the chart's y-axis bounds outward from the data (see updateLineView).
     */
    private final static double MULTIPIE = 0.6;
    private int mAlarmType;
    /**
     * Only updates the label and two presenters; it loads nothing. A caller needs refreshData
     * afterwards to see data for the new range. The chart presenter is not given this range.
     */
    public void setTime(String startDate, String endDate) {
        this.mStartDate = startDate;
        this.mEndDate = endDate;

        mTvTime.setText(mStartDate + " ～ " + mEndDate);

        if (mAlarmCountPresenter != null) {
            mAlarmCountPresenter.setTime(mStartDate, mEndDate);
        }
        if (mCountStatInfoPresenter != null) {
            mCountStatInfoPresenter.setTime(mStartDate,mEndDate);
        }
    }

    /**
     * Picks the point highlighted once the chart is built: 1 the highest rate, 2 the last point,
     * anything else none. Set it before chart data arrives, because it is read only inside
     * updateLineView.
     */
    private int mLineType;
    public void setLineType(int type) {
        this.mLineType = type;
    }

    private long mTargetAgencyId;
    /**
     * The order matters: alarmType must run first because setListener reads mAlarmTitle and
     * mDrawable, and assignViews must run before setListener because setListener uses the views it
     * looks up.
     */
    public ElementEnterpriseAlarmAnalyze(Context context, OnLoadDataListener baseListener, long agencyId, int alarmType) {
        super(context, R.layout.element_enterprise_alarm_analyze, baseListener);
        this.mTargetAgencyId = agencyId;
        alarmType(alarmType);
        assignViews();
        setListener();
    }
    /**
     * Maps type 1, 2 or 3 to a title string and an icon. The icon's bounds are set to its minimum
     * size because setCompoundDrawables draws a drawable only within its bounds.
     */
    private void alarmType(int alarmType){
        mAlarmType = alarmType;
        switch (alarmType){
            case 1:
                mAlarmTitle = mContext.getString(R.string.block_alert);
                mDrawable = mContext.getResources().getDrawable(R.mipmap.aty_alarm_analyze_fire);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                break;
            case 2:
                mAlarmTitle = mContext.getString(R.string.block_warning);
                mDrawable = mContext.getResources().getDrawable(R.mipmap.aty_alarm_analyze_warning);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                break;
            case 3:
                mAlarmTitle = mContext.getString(R.string.block_fault);
                mDrawable = mContext.getResources().getDrawable(R.mipmap.aty_alarm_analyze_fault);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                break;
        }
    }

    /**
     * Looks up each child view in mElement by id. The ids must exist in
     * element_enterprise_alarm_analyze, or the later setText and listener calls will fail on null
     * views.
     */
    private void assignViews() {
        mTvEnterName = (TextView) mElement.findViewById(R.id.tv_enter_name);
        mTvAlarmDeviceSum = (TextView) mElement.findViewById(R.id.tv_alarm_device_sum);
        mTvAlarmPercentTendency = (TextView) mElement.findViewById(R.id.tv_alarm_percent_tendency);
        mIvAlarmQuestion = (ImageView) mElement.findViewById(R.id.iv_alarm_question);
        mLineChart = (LineChart) mElement.findViewById(R.id.line_chart);
        mLlytTime = (LinearLayout) mElement.findViewById(R.id.llyt_time);
        mTvTime = (TextView) mElement.findViewById(R.id.tv_time);
        mTvAlarmAnalyze = (TextView) mElement.findViewById(R.id.tv_alarm_analyze);
        mTvAlarmDevicePrompt = (TextView) mElement.findViewById(R.id.tv_alarm_device_prompt);
        mTvAlarmDevice = (TextView) mElement.findViewById(R.id.tv_alarm_device);
        mTvAlarmPercentPrompt = (TextView) mElement.findViewById(R.id.tv_alarm_percent_prompt);
        mTvDealPercent = (TextView) mElement.findViewById(R.id.tv_deal_percent);
        mTvAlarmPeakRanking = (TextView) mElement.findViewById(R.id.tv_alarm_peak_ranking);
        mTvMore = (TextView) mElement.findViewById(R.id.tv_more);
        mTableAlarmPercent = (TextView) mElement.findViewById(R.id.table_alarm_percent);
        mTableAlarmDevice = (TextView) mElement.findViewById(R.id.table_alarm_device);
        mTableAlarmTime = (TextView) mElement.findViewById(R.id.table_alarm_time);
        mLlytListData = (LinearLayout) mElement.findViewById(R.id.llyt_list_data);
    }
    /**
     * Apart from click listeners, this fills every label with the alarm title, sets the default
     * date range and creates and configures the four presenters.
     */
    private void setListener() {
        mTvAlarmDeviceSum.setCompoundDrawables(mDrawable, null, null, null);
        mTvAlarmPercentTendency.setText(mContext.getString(R.string.alarm_analyze_alarm_percent_tendency,mAlarmTitle));
        mTvAlarmAnalyze.setText(StringUtil.formatHtml(mContext,R.string.alarm_analyze_agency_alarm_analyze,mContext.getString(R.string.alarm_analyze_agency),mAlarmTitle));
        mTvAlarmDevicePrompt.setText(mContext.getString(R.string.alarm_analyze_choose_sprit,mContext.getString(R.string.alarm_analyze_alarm_num,mAlarmTitle),mContext.getString(R.string.alarm_analyze_device_num)));
        mTvAlarmPercentPrompt.setText(mContext.getString(R.string.alarm_analyze_choose_sprit,mContext.getString(R.string.alarm_analyze_deal_alarm_num,mAlarmTitle),mContext.getString(R.string.alarm_analyze_deal_percent)));
        mTvAlarmPeakRanking.setText(mContext.getString(R.string.alarm_analyze_enterprise_alarm_percent,mAlarmTitle));
        mTableAlarmPercent.setText(mContext.getString(R.string.alarm_analyze_alarm_percent,mAlarmTitle));
        mTableAlarmDevice.setText(mContext.getString(R.string.alarm_analyze_alarm_device_num,mAlarmTitle));
        mTableAlarmTime.setText(mContext.getString(R.string.alarm_analyze_record_time));

        // The default range ends today and starts seven days earlier, so a today of day 15 gives a
        // start of day 8 of the same month.
        Calendar calendar = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        mStartDate = DateFmtUtil.formatSim(calendar.getTime());

        mTvTime.setText(mStartDate + " ～ " + mEndDate);

        mTvEnterName.setOnClickListener(this);
        mTvAlarmDeviceSum.setOnClickListener(this);
        mTvAlarmDeviceSum.setOnClickListener(this);
        mIvAlarmQuestion.setOnClickListener(this);
        mLlytTime.setOnClickListener(this);
        mTvAlarmDevice.setOnClickListener(this);
        mTvDealPercent.setOnClickListener(this);
        mTvMore.setOnClickListener(this);

        // Shown when the chart has no data. updateLineView returns early on an empty list, so the
        // chart keeps whatever it last showed.
        mLineChart.setNoDataText(mContext.getString(R.string.err_data_nomore));
        mLineChart.setNoDataTextColor(mContext.getResources().getColor(R.color.black));

        // The header and statistics presenters report loading straight to mOnLoadDataListener. The
        // chart and ranking presenters go through wrapper listeners that forward loading but
        // handle errors themselves.
        mInfoPresenter = new AlarmCountAgencyInfoPresenter(mContext,mOnLoadDataListener,mTargetAgencyId,getInfoDataListener);

        mAlarmCountDataPresenter = new ListAlarmCountDataPresenter(mContext,mAlarmCountDataLoadListener,mAlarmCountDataListener,mTargetAgencyId,mAlarmType);
        // Both bounds are mEndDate, so the chart covers one day only. This fits its HH:mm axis
        // labels. Neither the date dialog nor setTime changes this range.
        mAlarmCountDataPresenter.setTime(mEndDate,mEndDate);

        mCountStatInfoPresenter = new AlarmCountStatInfoPresenter(mContext,mOnLoadDataListener,mTargetAgencyId,mAlarmType,getCountStatInfoListener);
        mCountStatInfoPresenter.setTime(mStartDate, mEndDate);

        // The ranking query is set up through setters: agency, alarm type, search type 2, the date
        // range and pages of DEFAULT_RANKING_COUNT rows.
        mAlarmCountPresenter = new ListAlarmCountPresenter(mContext, mAlarmCountLoadDataListener, getAlarmCountListener);
        mAlarmCountPresenter.setSearchId(mTargetAgencyId);
        mAlarmCountPresenter.setAlarmType(mAlarmType);
        mAlarmCountPresenter.setSearchAlarmCountType(2);
        mAlarmCountPresenter.setTime(mStartDate, mEndDate);
        mAlarmCountPresenter.setPageSize(DEFAULT_RANKING_COUNT);
    }

    /**
     * 企业信息
     */
    private OnGetDataListener<AlarmAgencyInfo> getInfoDataListener = new OnGetDataListener<AlarmAgencyInfo>() {
        @Override
        public void onSuccess(String s, AlarmAgencyInfo data) {
            // Kept so onClick can use the agency name and id later. The views update right away.
            mInfoData = data ;
            updateInfo(data);
        }
    };
    /**
     * A null result leaves the header unchanged. The device total is chosen by alarm type, and it
     * stays 0 if the type matches none of the three constants.
     */
    private void updateInfo(AlarmAgencyInfo data) {
        if (data != null) {
            mTvEnterName.setText(data.getAgencyName());

            int sum = 0 ;
            switch (mAlarmType){
                case Constant.AlarmType.ALERT:
                    sum = data.getAlertDeviceCount();
                    break;
                case Constant.AlarmType.WARNING:
                    sum = data.getWarningDeviceCount();
                    break;
                case Constant.AlarmType.FAULT:
                    sum = data.getFaultDeviceCount();
                    break;
            }
            mTvAlarmDeviceSum.setText(StringUtil.formatHtml(mContext,R.string.html_gray_blue_string,mContext.getString(R.string.alarm_analyze_device_sum,mAlarmTitle),sum+""));
        }
    }

    /**
     * 报警数据统计
     */
    private OnLoadDataListener mAlarmCountDataLoadListener = new OnLoadDataListener() {
        // Forwards the loading indicator to the shared listener so the chart request shows the
        // same spinner as the others.
        @Override
        public void showLoading() {
            mOnLoadDataListener.showLoading();
        }

        @Override
        public void hideLoading() {
            mOnLoadDataListener.hideLoading();
        }

        @Override
        public void showError(String res, int errorCode) {
            // Passes null, which updateLineView ignores, so the chart keeps its previous drawing
            // after an error.
            updateLineView(null);
        }
    };
    private OnListDataListener<AlarmEnterprisePercent> mAlarmCountDataListener = new OnListDataListener<AlarmEnterprisePercent>() {
        @Override
        public void onSuccess(String s, List<AlarmEnterprisePercent> list, int i) {
            updateLineView(list);
        }

        @Override
        public void onFailed(String s, int i, int i1) {

        }
    };

    /**
     * Turns each rate into a chart point at x = index, tracks the highest and lowest rate to set
     * the axis bounds, then builds the chart and applies the highlight chosen by mLineType. A null
     * or empty list changes nothing.
     */
    private void updateLineView(List<AlarmEnterprisePercent> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValues = new ArrayList<>();
        // maxPer starts at 0 and minPer at 100, so the minimum only drops for rates below 100 and
        // the maximum only rises for rates above 0.
        float maxPer =0 ;
        float minPer =100 ;
        int maxPerPos = 0;

        for (int i = 0 ; i < list.size() ; i ++) {
            yValues.add(new Entry(i, list.get(i).getPer()));
            // Uses <= before maxPer is updated, so ties go to the later point. For rates 5, 8, 8,
            // 3 the position moves 0, 1, 2 and stays at 2.
            if(maxPer <= list.get(i).getPer()){
                maxPerPos = i;
            }
            if(maxPer < list.get(i).getPer()){
                maxPer = list.get(i).getPer();
            }
            if(minPer > list.get(i).getPer()) {
                minPer = list.get(i).getPer();
            }

            // Each x label is the hour and minute of the entry's end date, in the same order as
            // the points.
            xValues.add(DateFmtUtil.formatDate(DateFmtUtil.parserString2Date(list.get(i).getEndDate()), "HH:mm")+"");
        }
        mLineChart.setDescription(null);
        LineChartManager.setColor(Color.parseColor("#84B5D6"));
        // The bounds widen around the data: a max of 8 gives a top of 8 / 0.6 ≈ 13.3, and a min of
        // 3 gives a bottom of 1.8. A min of 0 stays 0.
        LineChartManager.setMaxValue((float) (maxPer/MULTIPIE));
        LineChartManager.setMinValue((float) (minPer ==0 ? 0 : (minPer * MULTIPIE)));
        // The marker gets the whole list and the title so it can describe whichever point is
        // highlighted.
        LineChartManager.setMarkerView(new AlarmAnalyzeMarkerView(mContext,list,mAlarmTitle));
        // The colour, bounds and marker are set on LineChartManager before initSingleLineChart
        // builds mLineChart from xValues and yValues.
        LineChartManager.initSingleLineChart(mContext, mLineChart, xValues, yValues);

        // Highlight takes the x value, which here equals the list index, and data set 0, the only
        // line in the chart.
        switch (mLineType) {
            case 1: //选择最大值
                mLineChart.highlightValue(new Highlight(maxPerPos, 0, 0));   //选中点
                break;
            case 2: //选择最后一个值
                mLineChart.highlightValue(new Highlight(list.size() -1, 0, 0));   //选中点
                break;
            default:

                break;
        }

    }

    private OnGetDataListener<AlarmAnalyze> getCountStatInfoListener = new OnGetDataListener<AlarmAnalyze>() {
        @Override
        public void onSuccess(String s, AlarmAnalyze alarmAnalyze) {
            // Kept for the alarm-device click, which needs the agency name and alarm count.
            mStatInfoData = alarmAnalyze;
            updateCountStatInfo(alarmAnalyze);
        }
    };
    /**
     * 企业报警设备数和处理情况
     */
    private void updateCountStatInfo(AlarmAnalyze data) {
        // A null result leaves both labels unchanged. Each label fills a two-colour template with
        // two numbers: alarms and alarm events, then handled count and handled percentage.
        if (data != null) {
            mTvAlarmDevice.setText(StringUtil.formatHtml(mContext, R.string.html_choose_color_sprit, "#FC612B", "#0396E4", data.getAlarmCount() + "", data.getAlarmEventCount() + ""));
            mTvDealPercent.setText(StringUtil.formatHtml(mContext,R.string.html_choose_color_sprit,"#2cBBAB","#2cBBAB",data.getAlarmManageCount()+"",data.getAlarmManagePer()+"%"));
        }
    }

    /**
     * 企业异常率排行
     */
    private OnListDataListener<AlarmHistory> getAlarmCountListener = new OnListDataListener<AlarmHistory>() {
        @Override
        public void onSuccess(String s, List<AlarmHistory> list, int i) {
            // Also reached with null from the error path below, which shows the empty-state
            // message.
            updateAlarmCount(list);
        }

        @Override
        public void onFailed(String s, int i, int i1) {

        }
    };

    private OnLoadDataListener mAlarmCountLoadDataListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            mOnLoadDataListener.showLoading();
        }

        @Override
        public void hideLoading() {
            mOnLoadDataListener.hideLoading();
        }

        @Override
        public void showError(String res, int errorCode) {
            // Clears the ranking and shows the "no alarm" text instead of leaving stale rows.
            updateAlarmCount(null);
        }
    };

    /**
     * Always clears the table first, so repeated loads replace rows instead of adding to them. It
     * inflates one row per item, or adds a single centred message when the list is null or empty.
     */
    private void updateAlarmCount(List<AlarmHistory> list) {
        mLlytListData.removeAllViews();

        if (list != null && list.size() != 0 ) {
            for(final AlarmHistory item : list){
                View view = View.inflate(mContext, R.layout.item_alarm_history, null);
                View line = view.findViewById(R.id.line1);
                TextView tvAgency = (TextView) view.findViewById(R.id.tv_agency);
                TextView tvAlarmPercent = (TextView) view.findViewById(R.id.tv_alarm_percent);
                TextView tvAlarmDevice = (TextView) view.findViewById(R.id.tv_alarm_device);
                TextView tvAlarmTime = (TextView) view.findViewById(R.id.tv_alarm_time);

                // Every row belongs to the same agency, so the agency column and its divider are
                // hidden.
                tvAgency.setVisibility(View.GONE);
                line.setVisibility(View.GONE);

                tvAlarmPercent.setText(item.getAlarmEventPer()+"%");
                tvAlarmDevice.setText(item.getAlarmEventCount()+"");
                tvAlarmTime.setText(item.getStartDate());

                // Rows at odd positions get the ranking shade and even ones white, which
                // alternates the row colours.
                if (list.indexOf(item) % 2 != 0) {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_device_count_ranking_normal));
                }else{
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                mLlytListData.addView(view);
            }
        }else{
            TextView textView = new TextView(mContext);
            int padding = DisplayUtil.dp2px(10);
            textView.setPadding(padding,padding,padding,padding);
            textView.setGravity(Gravity.CENTER);
            textView.setText(mContext.getString(R.string.alarm_analyze_no_alarm));
            // getDimensionPixelOffset returns pixels, so the size is applied with COMPLEX_UNIT_PX
            // to avoid scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));

            mLlytListData.addView(textView);
        }

    }

    @Override
    public void onClick(View v) {
        // Several cases return early while their data is still null, so a tap before the first
        // load does nothing.
        switch (v.getId()) {
            case R.id.tv_enter_name:    //单位（企业）名称
                Agency enter = new Agency();
                enter.setAgencyId(mTargetAgencyId);

                // Only the agency id is filled in on the Agency passed to the detail screen.
                DtlAgencyAty.start(mContext, false, enter, null, DtlAgencyAty.class);
                break;

            case R.id.tv_alarm_device_sum:  //企业单位异常设备总数
                if (mInfoData == null) return;

                Intent intent = new Intent(mContext, SearchDeviceAty.class);
                intent.putExtra("KEY_SEARCH_CONTENT", mInfoData.getAgencyName());
                mContext.startActivity(intent);
                break;

            case R.id.iv_alarm_question:    //异常率趋势的提示
                // Created once, with the message filled from the alarm title. The button only
                // dismisses the dialog.
                if(mQuestionDialog == null){
                    mQuestionDialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
                    mQuestionDialog.setTitle(null);
                    mQuestionDialog.setMessage(mContext.getString(R.string.alarm_analyze_alarm_percent_explain,mAlarmTitle));
                    mQuestionDialog.setPositiveButton(mContext.getString(R.string.menu_select_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
                mQuestionDialog.show();
                break;

            case R.id.llyt_time:    //异常率趋势的时间点
                // Parses the current range strings to seed the start and end pickers.
                Date start = DateFmtUtil.parserString2Date(mStartDate);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(start);

                Date end = DateFmtUtil.parserString2Date(mEndDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(end);

                DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startPicker, int startYear, int startMonthOfYear, int startDayOfMonth, DatePicker endPicker, int endYear, int endMonthOfYear, int endDayOfMonth) {
                        // The new range is built from the picker's raw numbers without zero
                        // padding, so it can differ in form from the formatSim strings set in
                        // setListener.
                        mStartDate = startYear + "-" + startMonthOfYear + "-" + startDayOfMonth;
                        mEndDate = endYear + "-" + endMonthOfYear + "-" + endDayOfMonth;

                        mTvTime.setText(mStartDate + " ～ " + mEndDate); //时间

                        // Only the ranking and statistics reload for the new range. The header and
                        // the chart are left as they are.
                        if(mAlarmCountPresenter!=null){
                            mAlarmCountPresenter.setTime(mStartDate, mEndDate);
                            mAlarmCountPresenter.refresh();
                        }
                        if(mCountStatInfoPresenter != null ) {
                            mCountStatInfoPresenter.setTime(mStartDate,mEndDate);
                            mCountStatInfoPresenter.get();
                        }

                    }
                }, startCalendar, endCalendar, true);
                dialog.show();
                break;

            case R.id.tv_alarm_device:  //企业异常设备数
                if (mStatInfoData == null) return;

                // Opens the event list on the tab that matches this alarm type.
                int position = ListAlarmEventAty.alarmType2Position(mAlarmType);

                Intent temp = new Intent(mContext, ListAlarmEventAty.class);
                temp.putExtra("agencyId", mTargetAgencyId);
                temp.putExtra("agencyName", mStatInfoData.getAgencyName());
                temp.putExtra("KEY_TOP_INIT_POSITION", position);
                temp.putExtra("KEY_BACK_TO_HOME", false);
                // With no alarms, the event list also starts on its bottom tab 1.
                if(mStatInfoData.getAlarmCount()<=0){
                    temp.putExtra("KEY_BOTTOM_INIT_POSITION",1);
                }
                mContext.startActivity(temp);
                break;

            case R.id.tv_deal_percent:  //处理异常率
                if (mInfoData == null) return;

                Intent dailyReport= new Intent(mContext, ListDailyReportAty.class);
                // Uses the id from the loaded header, while the other cases use mTargetAgencyId.
                dailyReport.putExtra("agencyId",mInfoData.getAgencyId());
                dailyReport.putExtra("agencyName",mInfoData.getAgencyName());

                mContext.startActivity(dailyReport);
                break;

            case R.id.tv_more:  //查看更多
                // Passes the same range, agency and type so the full ranking matches the short
                // table shown here.
                Intent all = new Intent(mContext, ListAgencyAlarmHistoryAty.class);
                all.putExtra("startDate",mStartDate);
                all.putExtra("endDate",mEndDate);
                all.putExtra("TargetAgencyId",mTargetAgencyId);
                all.putExtra("alarmType",mAlarmType);
                all.putExtra("title",mContext.getString(R.string.alarm_analyze_agency_alarm_peak_ranking,mAlarmTitle));
                mContext.startActivity(all);
                break;
        }
    }

    /**
     * Returns null. This element loads through its own four presenters, driven by refreshData.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }

    /**
     * Starts all four loads. The null checks let it run before setListener has created the
     * presenters.
     */
    public void refreshData() {
        if(mInfoPresenter != null) {
            mInfoPresenter.get();
        }

        if(mAlarmCountDataPresenter != null) {
            mAlarmCountDataPresenter.refresh();
        }

        if(mCountStatInfoPresenter != null) {
            mCountStatInfoPresenter.get();
        }

        if(mAlarmCountPresenter != null) {
            mAlarmCountPresenter.refresh();
        }
    }
}
