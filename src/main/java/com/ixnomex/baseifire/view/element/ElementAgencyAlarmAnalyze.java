/*
 * Builds a dashboard block that shows alarm analysis for one target agency and one alarm type. The
 * block has a header with agency info, two column charts (a real-time ranking and a one-day peak
 * ranking), a count and handling summary for a date range, and a short history list. The
 * constructor picks the title and icon for the alarm type, binds the views, wires all click and
 * chart-touch handlers, and creates five presenters. Each presenter's callback stores its result
 * where later taps need it and redraws only its own part. Shared fields (the count/percent option,
 * the date range, the agency type and the target agency id) feed both the presenters' queries and
 * the extras of the activities opened from each view. refreshData reloads all five presenters.
 */
package com.ixnomex.baseifire.view.element;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AlarmCountAgencyInfoPresenter;
import com.ixnomex.baseifire.presenter.AlarmCountStatInfoPresenter;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListAlarmCountPresenter;
import com.ixnomex.baseifire.presenter.ListCurrentAlarmCountPresenter;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.baseifire.view.EnterpriseAlarmAnalyzeAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListAgencyAlarmDeviceRankingAty;
import com.ixnomex.baseifire.view.ListAgencyAlarmHistoryAty;
import com.ixnomex.baseifire.view.ListAlarmDeviceRankingAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListDailyReportAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmAgencyInfo;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.model.AlarmHistory;
import com.ixnomex.presenter.model.AlarmRanking;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Acts as the single click listener for every clickable view in the block, and onClick dispatches
 * on the view id.
 */
public class ElementAgencyAlarmAnalyze extends ElementBase implements View.OnClickListener {
    /**
     * Page size for the two ranking presenters. It matches the five-column threshold the chart
     * methods use before they switch to a scrollable viewport.
     */
    private static final int DEFAULT_RANKING_COUNT = 5;
    /**
     * Receives the agency picked in SelAgencyAty. This element does not change mTargetAgencyId
     * itself; it only forwards the choice.
     */
    private ElementDeviceCount.OnChangerAgencyListener mChangeAgencyListener;

    private AlarmCountAgencyInfoPresenter mInfoPresenter;
    /**
     * Set by the info callback. The tv_deal_percent click returns early while this is still null,
     * so that link does nothing until the first info load succeeds.
     */
    private AlarmAgencyInfo mInfoData;

    private ListCurrentAlarmCountPresenter mCurrentAlarmCountPresenter;//实时报警
    /**
     * Replaced by each successful real-time ranking result. The chart touch handler indexes it by
     * column index, so it must be assigned before the chart is drawn from the same list.
     */
    private List<AlarmRanking> mCurrentAlarmCountData = new ArrayList<>();

    private ListAlarmCountPresenter mAlarmCountRankingPresenter;//报警峰值排名
    /**
     * Replaced by each successful peak ranking result and indexed by column in the peak chart's
     * touch handler, so it must keep the same order as the drawn columns.
     */
    private List<AlarmHistory> mAlarmCountRankingData = new ArrayList<>();

    private AlarmCountStatInfoPresenter mCountStatInfoPresenter;//报警分析的底部信息展示

    private ListAlarmCountPresenter mAlarmCountPresenter;//报警历史记录
    /**
     * Filled lazily with six agency-type entries (ids 0 to 5) on the first tv_agency_num click.
     * The size check keeps later clicks from adding duplicates.
     */
    private List<Dict> mDict = new ArrayList<>();


    private TextView mTvAgencyName;
    private TextView mTvAgencyNum;
    private TextView mTvAlarmDeviceNum;
    private TextView mTvRealTimePeak;
    private ImageView mIvRefresh;
    private TextView mTvDeviceNum;
    private TextView mTvAlarmPercent;
    private ImageView mIvAlarmQuestion;
    private TextView mTvAlarmDeviceRanking;
    private ColumnChartView mColumnAlarmDeviceRanking;
    private TextView mTvAlarmDeviceNoData;
    private TextView mTvAlarmDevicePeakRanking;
    private TextView mTvAlarmDevicePeakNoData;
    private ColumnChartView mColumnAlarmDevicePeakRanking;

    private LinearLayout mLlytTime;//时间选择布局
    private TextView mTvTime;//时间显示

    private TextView mTvAlarmAnalyze;//机构报警分析标题
    private TextView mTvAlarmDevicePrompt;//报警设备提示信息
    private TextView mTvAlarmDevice;//报警次数/设备数
    private TextView mTvAlarmPercentPrompt;//处理报警提示信息
    private TextView mTvDealPercent;//处理报警占比
    private TextView mTvAgencyPeakRanking;//报警峰值排名
    private TextView mTvMore;//查看更多
    private TextView mTableAgency;//机构
    private TextView mTableAlarmPercent;//报警次数(占比)
    private TextView mTableAlarmDevice;//报警设备数
    private TextView mTableAlarmTime;// 记录时间
    private LinearLayout mLlytListData;//记录列表

    /**
     * Either mTvDeviceNum (tag 1) or mTvAlarmPercent (tag 2). Its tag is sent as the search count
     * type, and at draw time it decides whether the charts plot counts or percentages.
     */
    private TextView mTvCurrentOption;
    /**
     * Set only for alarm types 1, 2 and 3. For any other value it stays null, and the device-count
     * text then shows no left icon.
     */
    private Drawable mDrawable;
    private int mAlarmType;
    private String mAlarmTitle;//标题,按报警类型显示不同的box title

    /**
     * Starts as today minus seven days, formatted by formatSim. After a pick in the date dialog it
     * is rebuilt as year-month-day joined by hyphens with no zero padding.
     */
    private String mStartDate;
    private String mEndDate;
    /**
     * Shown in parentheses after the agency count label. It starts as the "all agencies" text and
     * changes on a type pick, and the label shows the new name only after the next info load
     * redraws it.
     */
    private String mAgencyTypeName;

    /**
     * Created once on the first question tap. Its message embeds mAlarmTitle at that moment.
     */
    private AlertDialog.Builder mQuestionDialog;//报警占比说明

    /**
     * Starts at 0, the same id as the "all agencies" dict entry. It is passed as an extra to the
     * list activities and changed by setAgencyType or by the type picker.
     */
    private int mAgencyType;
    private long mTargetAgencyId;

    /**
     * Order matters: alarmType must run before setListener, which reads mAlarmTitle and mDrawable,
     * and assignViews must run before setListener, which dereferences every view. The presenters
     * come into existence only inside setListener.
     */
    public ElementAgencyAlarmAnalyze(Context context, OnLoadDataListener onLoadDataListener, long TargetAgencyId, int alarmTYpe) {
        super(context, R.layout.element_agency_alarm_analyze, onLoadDataListener);
        this.mTargetAgencyId = TargetAgencyId;
        alarmType(alarmTYpe);
        assignViews();
        setListener();
    }

    /**
     * Pushes the new id into every existing presenter but calls no get or refresh here. Call
     * refreshData afterwards to show data for the new agency.
     */
    public void setTargetAgencyId(long TargetAgencyId) {
        this.mTargetAgencyId = TargetAgencyId;
        if (mInfoPresenter != null) {
            mInfoPresenter.setSearchId(mTargetAgencyId);
        }
        if (mCurrentAlarmCountPresenter != null) {
            mCurrentAlarmCountPresenter.setSearchId(mTargetAgencyId);
        }
        if (mAlarmCountRankingPresenter != null) {
            mAlarmCountRankingPresenter.setSearchId(mTargetAgencyId);
        }
        if (mCountStatInfoPresenter != null) {
            mCountStatInfoPresenter.setSearchId(mTargetAgencyId);
        }
        if (mAlarmCountPresenter != null) {
            mAlarmCountPresenter.setSearchId(mTargetAgencyId);
        }
    }

    public long getTargetAgencyId(){
        return this.mTargetAgencyId;
    }

    /**
     * Only stores the type that goes into the intent extras. Unlike the type picker, it does not
     * update any presenter's query.
     */
    public void setAgencyType(int agencyType) {
        mAgencyType = agencyType;
    }

    public void setChangeAgencyListener(ElementDeviceCount.OnChangerAgencyListener mChangeAgencyListener) {
        this.mChangeAgencyListener = mChangeAgencyListener;
    }

    /**
     * Maps alarm type 1, 2 or 3 to a title string and an icon. Bounds are set because
     * setCompoundDrawables draws a drawable with its existing bounds, here its minimum size. Any
     * other value leaves the title and icon null.
     */
    private void alarmType(int alarmType) {
        mAlarmType = alarmType;
        switch (alarmType) {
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
            default:
                break;
        }
    }

    /**
     * Looks up every view inside mElement, the layout the base class receives as
     * R.layout.element_agency_alarm_analyze. Any id missing from that layout yields null and fails
     * later in setListener.
     */
    private void assignViews() {
        mTvAgencyName = (TextView) mElement.findViewById(R.id.tv_agency_name);
        mTvAgencyNum = (TextView) mElement.findViewById(R.id.tv_agency_num);
        mTvAlarmDeviceNum = (TextView) mElement.findViewById(R.id.tv_alarm_device_num);
        mTvRealTimePeak = (TextView) mElement.findViewById(R.id.tv_real_time_peak);
        mIvRefresh = (ImageView) mElement.findViewById(R.id.iv_alarm_refresh);
        mTvDeviceNum = (TextView) mElement.findViewById(R.id.tv_device_num);
        mTvAlarmPercent = (TextView) mElement.findViewById(R.id.tv_alarm_percent);
        mIvAlarmQuestion = (ImageView) mElement.findViewById(R.id.iv_alarm_question);
        mTvAlarmDeviceRanking = (TextView) mElement.findViewById(R.id.tv_alarm_device_ranking);
        mColumnAlarmDeviceRanking = (ColumnChartView) mElement.findViewById(R.id.column_alarm_device_ranking);
        mTvAlarmDeviceNoData = (TextView) mElement.findViewById(R.id.tv_alarm_device_no_data);
        mTvAlarmDevicePeakRanking = (TextView) mElement.findViewById(R.id.tv_alarm_device_peak_ranking);
        mColumnAlarmDevicePeakRanking = (ColumnChartView) mElement.findViewById(R.id.column_alarm_device_peak_ranking);
        mTvAlarmDevicePeakNoData = (TextView) mElement.findViewById(R.id.tv_alarm_device_peak_no_data);
        mLlytTime = (LinearLayout) mElement.findViewById(R.id.llyt_time);
        mTvTime = (TextView) mElement.findViewById(R.id.tv_time);
        mTvAlarmAnalyze = (TextView) mElement.findViewById(R.id.tv_alarm_analyze);
        mTvAlarmDevicePrompt = (TextView) mElement.findViewById(R.id.tv_alarm_device_prompt);
        mTvAlarmDevice = (TextView) mElement.findViewById(R.id.tv_alarm_device);
        mTvAlarmPercentPrompt = (TextView) mElement.findViewById(R.id.tv_alarm_percent_prompt);
        mTvDealPercent = (TextView) mElement.findViewById(R.id.tv_deal_percent);
        mTvAgencyPeakRanking = (TextView) mElement.findViewById(R.id.tv_agency_peak_ranking);
        mTvMore = (TextView) mElement.findViewById(R.id.tv_more);
        mTableAgency = (TextView) mElement.findViewById(R.id.table_agency);
        mTableAlarmPercent = (TextView) mElement.findViewById(R.id.table_alarm_percent);
        mTableAlarmDevice = (TextView) mElement.findViewById(R.id.table_alarm_device);
        mTableAlarmTime = (TextView) mElement.findViewById(R.id.table_alarm_time);
        mLlytListData = (LinearLayout) mElement.findViewById(R.id.llyt_list_data);
    }

    /**
     * Does more than set listeners: it selects the count option, fills every title with
     * mAlarmTitle, sets the default seven-day range, wires clicks and chart touches, and creates
     * and configures all five presenters.
     */
    private void setListener() {
        // The tags 1 and 2 are the search count types sent to the ranking presenters and passed as
        // searchAlarmCountType extras. They are read back with a cast to Integer.
        mTvDeviceNum.setTag(1);
        mTvAlarmPercent.setTag(2);
        mTvCurrentOption = mTvDeviceNum;
        mTvCurrentOption.setSelected(true);

        // Uses the bounds set in alarmType. A null mDrawable just leaves this side empty.
        mTvAlarmDeviceNum.setCompoundDrawables(mDrawable, null, null, null);
        mAgencyTypeName = mContext.getString(R.string.plan_add_all_agency_text);
        mTvRealTimePeak.setText(mContext.getString(R.string.alarm_analyze_real_time_alarm, mAlarmTitle));
        mTvDeviceNum.setText(mContext.getString(R.string.alarm_analyze_alarm_device_num, mAlarmTitle));
        mTvAlarmPercent.setText(mContext.getString(R.string.alarm_analyze_alarm_percent, mAlarmTitle));
        mTvAlarmDeviceRanking.setText(mContext.getString(R.string.alarm_analyze_alarm_device_ranking, mAlarmTitle));
        mTvAlarmDevicePeakRanking.setText(mContext.getString(R.string.alarm_analyze_alarm_peak_ranking, mAlarmTitle));
        mTvAlarmDevicePrompt.setText(mContext.getString(R.string.alarm_analyze_choose_sprit, mContext.getString(R.string.alarm_analyze_alarm_num, mAlarmTitle), mContext.getString(R.string.alarm_analyze_device_num)));
        mTvAlarmPercentPrompt.setText(mContext.getString(R.string.alarm_analyze_choose_sprit, mContext.getString(R.string.alarm_analyze_deal_alarm_num, mAlarmTitle), mContext.getString(R.string.alarm_analyze_deal_percent)));
        mTvAgencyPeakRanking.setText(mContext.getString(R.string.alarm_analyze_agency_alarm_peak_ranking, mAlarmTitle));
        mTableAlarmPercent.setText(mContext.getString(R.string.alarm_analyze_alarm_percent, mAlarmTitle));
        mTableAlarmDevice.setText(mContext.getString(R.string.alarm_analyze_alarm_device_num, mAlarmTitle));
        mTableAlarmTime.setText(mContext.getString(R.string.alarm_analyze_record_time));
        // End date is today and start date is seven days earlier. With end on the 10th, for
        // example, the start becomes the 3rd, and both are shown joined by a tilde.
        Calendar calendar = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, -7);
        mStartDate = DateFmtUtil.formatSim(calendar.getTime());
        mTvTime.setText(mStartDate + " ～ " + mEndDate);

        mTvAgencyName.setOnClickListener(this);
        mTvAgencyNum.setOnClickListener(this);
        mTvAlarmDeviceNum.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mTvDeviceNum.setOnClickListener(this);
        mTvAlarmPercent.setOnClickListener(this);
        mIvAlarmQuestion.setOnClickListener(this);
        mColumnAlarmDeviceRanking.setOnClickListener(this);
        mColumnAlarmDevicePeakRanking.setOnClickListener(this);
        mLlytTime.setOnClickListener(this);
        mTvAlarmDevice.setOnClickListener(this);
        mTvDealPercent.setOnClickListener(this);
        mTvMore.setOnClickListener(this);

        // Zoom is off so that touches on the charts select columns. Scrolling past five columns is
        // set up in the draw methods.
        mColumnAlarmDeviceRanking.setZoomEnabled(false);
        mColumnAlarmDevicePeakRanking.setZoomEnabled(false);
        // A tap on a real-time column opens the enterprise analysis for that column's agency over
        // the current date range. The size check skips the tap when the stored list is shorter
        // than the tapped index.
        mColumnAlarmDeviceRanking.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
                if (mCurrentAlarmCountData != null && mCurrentAlarmCountData.size() > columnIndex) {
                    AlarmRanking alarmRanking = mCurrentAlarmCountData.get(columnIndex);
                    if (alarmRanking != null) {
                        Intent intent = new Intent(mContext, EnterpriseAlarmAnalyzeAty.class);
                        intent.putExtra("startDate", mStartDate);
                        intent.putExtra("endDate", mEndDate);
                        intent.putExtra("TargetAgencyId", alarmRanking.getAgencyId());
                        intent.putExtra("alarmType", mAlarmType);
                        intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(mAlarmType));
                        // lineType 2 marks entry from the real-time chart. The peak chart sends 1,
                        // and history rows send 1 or 0 depending on whether the row's date is
                        // today.
                        intent.putExtra("lineType", 2);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onValueDeselected() {

            }
        });
        // A tap on a peak column opens the same analysis for the tapped agency, reading
        // mAlarmCountRankingData by the same column index the chart was drawn from.
        mColumnAlarmDevicePeakRanking.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
                if (mAlarmCountRankingData != null && mAlarmCountRankingData.size() > columnIndex) {
                    AlarmHistory alarmHistory = mAlarmCountRankingData.get(columnIndex);
                    if (alarmHistory != null) {
                        Intent intent = new Intent(mContext, EnterpriseAlarmAnalyzeAty.class);
                        intent.putExtra("startDate", mStartDate);
                        intent.putExtra("endDate", mEndDate);
                        intent.putExtra("TargetAgencyId", alarmHistory.getAgencyId());
                        intent.putExtra("alarmType", mAlarmType);
                        intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(mAlarmType));
                        intent.putExtra("lineType", 1);
                        mContext.startActivity(intent);
                    }
                }
            }

            @Override
            public void onValueDeselected() {

            }
        });
        // The info and stat presenters report loading straight to the shared mOnLoadDataListener.
        // The three list presenters get wrapper listeners that forward loading but turn errors
        // into empty views.
        mInfoPresenter = new AlarmCountAgencyInfoPresenter(mContext, mOnLoadDataListener, mTargetAgencyId, getInfoDataListener);
        mCurrentAlarmCountPresenter = new ListCurrentAlarmCountPresenter(mContext, mCurrentAlarmCountLoadDataListener, getCurrentAlarmCountListener);
        mCurrentAlarmCountPresenter.setSearchId(mTargetAgencyId);
        mCurrentAlarmCountPresenter.setAlarmType(mAlarmType);
        mCurrentAlarmCountPresenter.setPageSize(DEFAULT_RANKING_COUNT);
        // The initial search type comes from the default option, tag 1 (device count).
        mCurrentAlarmCountPresenter.setSearchAlarmCountType((Integer) mTvCurrentOption.getTag());
        mAlarmCountRankingPresenter = new ListAlarmCountPresenter(mContext, mAlarmCountLoadRankingDataListener, getAlarmCountRankingListener);
        mAlarmCountRankingPresenter.setSearchId(mTargetAgencyId);
        mAlarmCountRankingPresenter.setAlarmType(mAlarmType);
        mAlarmCountRankingPresenter.setSearchAlarmCountType((Integer) mTvCurrentOption.getTag());
        // The peak ranking queries a single day, today, with mEndDate as both bounds. The date
        // picker later updates only the stat and history presenters, so this query stays on that
        // day.
        mAlarmCountRankingPresenter.setTime(mEndDate, mEndDate);
        mAlarmCountRankingPresenter.setPageSize(DEFAULT_RANKING_COUNT);
        // The stat presenter takes the agency id and alarm type in its constructor, and only its
        // time range is set separately.
        mCountStatInfoPresenter = new AlarmCountStatInfoPresenter(mContext, mOnLoadDataListener, mTargetAgencyId, mAlarmType, getCountStatInfoListener);
        mCountStatInfoPresenter.setTime(mStartDate, mEndDate);
        mAlarmCountPresenter = new ListAlarmCountPresenter(mContext, mAlarmCountLoadDataListener, getAlarmCountListener);
        mAlarmCountPresenter.setSearchId(mTargetAgencyId);
        mAlarmCountPresenter.setAlarmType(mAlarmType);
        // The history list always uses count type 2, and changeOption never changes it, so the
        // count/percent toggle affects only the two charts.
        mAlarmCountPresenter.setSearchAlarmCountType(2);
        mAlarmCountPresenter.setTime(mStartDate, mEndDate);
        mAlarmCountPresenter.setPageSize(5);
    }


    //获取机构基本信息
    private OnGetDataListener<AlarmAgencyInfo> getInfoDataListener = new OnGetDataListener<AlarmAgencyInfo>() {
        @Override
        public void onSuccess(String msg, AlarmAgencyInfo data) {
            // Kept for the tv_deal_percent click, which reads the agency id and name from it
            // rather than from mTargetAgencyId.
            mInfoData = data;
            updateInfo(data);
        }
    };

    //绑定机构报警基本信息
    private void updateInfo(AlarmAgencyInfo infoData) {
        // A null result leaves all header texts as they were.
        if (infoData != null) {
            mTvAgencyName.setText(infoData.getAgencyName());
            // Renders the agency count over a label that ends with the selected agency type name
            // in parentheses.
            mTvAgencyNum.setText(
                    StringUtil.formatHtml(mContext, R.string.html_blue_string_br_gray
                            , infoData.getAgencyCountStr()
                            , mContext.getString(R.string.alarm_analyze_agency_num) + "(" + mAgencyTypeName + ")"));
            // Chooses the device count matching mAlarmType. If no case matches, the displayed
            // count stays 0.
            int count = 0;
            switch (mAlarmType) {
                case Constant.AlarmType.ALERT:
                    count = infoData.getAlertDeviceCount();
                    break;
                case Constant.AlarmType.WARNING:
                    count = infoData.getWarningDeviceCount();
                    break;
                case Constant.AlarmType.FAULT:
                    count = infoData.getFaultDeviceCount();
                    break;
            }
            mTvAlarmDeviceNum.setText(
                    StringUtil.formatHtml(mContext, R.string.html_blue_count_br_gray
                            , count
                            , mContext.getString(R.string.alarm_analyze_device_sum, mAlarmTitle)));
            // The analysis title combines the agency name and the alarm type title through an
            // HTML-formatted string resource.
            mTvAlarmAnalyze.setText(StringUtil.formatHtml(mContext, R.string.alarm_analyze_agency_alarm_analyze, infoData.getAgencyName(), mAlarmTitle));
        }
    }

    //获取实时报警
    private OnLoadDataListener mCurrentAlarmCountLoadDataListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            // Forwards loading state so the host shows one indicator for all requests.
            mOnLoadDataListener.showLoading();
        }

        @Override
        public void hideLoading() {
            mOnLoadDataListener.hideLoading();
        }

        @Override
        public void showError(String msg, int code) {
            // An error clears the chart to its no-data text, but the previously stored list is
            // left as it was.
            updateCurrentAlarmCount(null);
        }
    };

    //绑定实时报警数据
    private OnListDataListener<AlarmRanking> getCurrentAlarmCountListener = new OnListDataListener<AlarmRanking>() {
        @Override
        public void onSuccess(String msg, List<AlarmRanking> data, int totalCount) {
            // Stored before drawing so the touch handler's column index lines up with this list.
            mCurrentAlarmCountData = data;
            updateCurrentAlarmCount(data);
        }

        @Override
        public void onFailed(String msg, int code, int totalCount) {

        }
    };

    //绑定实时报警图表
    private void updateCurrentAlarmCount(List<AlarmRanking> mCurrentAlarmCountData) {
        // Draws one column per item with one subcolumn, plotting the count or the percentage
        // according to mTvCurrentOption at draw time. The parameter shadows the field of the same
        // name, and only the argument is read. A null or empty list shows the no-data text
        // instead.
        if (mCurrentAlarmCountData != null && mCurrentAlarmCountData.size() > 0) {
            mTvAlarmDeviceNoData.setVisibility(View.GONE);
            mColumnAlarmDeviceRanking.setVisibility(View.VISIBLE);
            int totalColumns = mCurrentAlarmCountData.size();
            int totalSubColumns = 1;
            List<Column> columns = new ArrayList<>();
            List<SubcolumnValue> values;
            ArrayList<AxisValue> xValues = new ArrayList<>();
            for (int i = 0; i < totalColumns; i++) {
                values = new ArrayList<>();
                for (int j = 0; j < totalSubColumns; j++) {
                    // In count mode the value is getAlarmEventCount, otherwise getAlarmEventPer,
                    // and every bar uses the same highlight color.
                    values.add(new SubcolumnValue((mTvCurrentOption == mTvDeviceNum ? mCurrentAlarmCountData.get(i).getAlarmEventCount() : mCurrentAlarmCountData.get(i).getAlarmEventPer()), mContext.getResources().getColor(R.color.bg_device_count_ranking_select)));
                }
                String displayName = mCurrentAlarmCountData.get(i).getAgencyName();
                // Axis value i pairs label i with column i, so the agency names line up with the
                // bars.
                xValues.add(new AxisValue(i).setLabel(displayName));
                Column column = new Column(values);
                // Percent mode shows labels with one decimal digit. Count mode keeps the library's
                // default formatter.
                if (mTvCurrentOption == mTvAlarmPercent) {
                    column.setFormatter(new SimpleColumnChartValueFormatter().setDecimalDigitsNumber(1));
                }
                column.setHasLabels(true);
                columns.add(column);
            }
            ColumnChartData data = new ColumnChartData(columns);
            data.setValueLabelBackgroundEnabled(false);
            data.setValueLabelsTextColor(mContext.getResources().getColor(R.color.txt_device_count_column));
            Axis bottomAxis = new Axis(xValues).setTextColor(mContext.getResources().getColor(R.color.tv_prompt)).setHasTiltedLabels(true).setMaxLabelChars(5).setHasLines(true);
            data.setAxisXBottom(bottomAxis);
            // Bar width scales with the number of items up to five: 3 items give 0.3 and 5 give
            // 0.5. Above five, the ratio stays at 0.5 and the viewport is narrowed instead.
            float fillRatio = columns.size() > 5 ? 0.5f : (float) columns.size() / 10;
            data.setFillRatio(fillRatio);
            mColumnAlarmDeviceRanking.setColumnChartData(data);
            // With more than five columns, the viewport spans x from 0 to 5, so five bars show at
            // once. Its top is 1.25 times the full height, leaving room above the tallest bar for
            // its label, and moveTo scrolls back to the first column.
            if (columns.size() > 5) {
                Viewport v = new Viewport(0, mColumnAlarmDeviceRanking.getMaximumViewport().height() * 1.25f, 5, 0);
                mColumnAlarmDeviceRanking.setCurrentViewport(v);
                mColumnAlarmDeviceRanking.moveTo(0, 0);
            }
        } else {
            mTvAlarmDeviceNoData.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the chart's layout space while the no-data text is
            // shown.
            mColumnAlarmDeviceRanking.setVisibility(View.INVISIBLE);
        }
    }

    //获取报警峰值排名
    private OnLoadDataListener mAlarmCountLoadRankingDataListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            mOnLoadDataListener.showLoading();
        }

        @Override
        public void hideLoading() {
            mOnLoadDataListener.hideLoading();
        }

        @Override
        public void showError(String msg, int code) {
            // An error empties the peak chart view but leaves the stored list as it was.
            updateAlarmCountRanking(null);
        }
    };

    //报警峰值排名绑定数据
    private OnListDataListener<AlarmHistory> getAlarmCountRankingListener = new OnListDataListener<AlarmHistory>() {
        @Override
        public void onSuccess(String msg, List<AlarmHistory> data, int totalCount) {
            // Stored before drawing so the peak chart's touch handler can index it by column.
            mAlarmCountRankingData = data;
            updateAlarmCountRanking(data);
        }

        @Override
        public void onFailed(String msg, int code, int totalCount) {

        }
    };

    //绑定报警峰值排名图表
    public void updateAlarmCountRanking(List<AlarmHistory> mAlarmCountRankingData) {
        // Same column-building rules as the real-time chart, with the peak colors. This method is
        // public, unlike the other draw methods.
        if (mAlarmCountRankingData != null && mAlarmCountRankingData.size() > 0) {
            mTvAlarmDevicePeakNoData.setVisibility(View.GONE);
            mColumnAlarmDevicePeakRanking.setVisibility(View.VISIBLE);
            int totalColumns = mAlarmCountRankingData.size();
            int totalSubColumns = 1;
            List<Column> columns = new ArrayList<>();
            List<SubcolumnValue> values;
            ArrayList<AxisValue> xValues = new ArrayList<>();
            for (int i = 0; i < totalColumns; i++) {
                values = new ArrayList<>();
                for (int j = 0; j < totalSubColumns; j++) {
                    values.add(new SubcolumnValue((mTvCurrentOption == mTvDeviceNum ? mAlarmCountRankingData.get(i).getAlarmEventCount() : mAlarmCountRankingData.get(i).getAlarmEventPer()), mContext.getResources().getColor(R.color.bg_alarm_device_peak_ranking_select)));
                }
                String displayName = mAlarmCountRankingData.get(i).getAgencyName();
                xValues.add(new AxisValue(i).setLabel(displayName));
                Column column = new Column(values);
                if (mTvCurrentOption == mTvAlarmPercent) {
                    column.setFormatter(new SimpleColumnChartValueFormatter().setDecimalDigitsNumber(1));
                }
                column.setHasLabels(true);
                columns.add(column);
            }
            ColumnChartData data = new ColumnChartData(columns);
            data.setValueLabelBackgroundEnabled(false);
            data.setValueLabelsTextColor(mContext.getResources().getColor(R.color.txt_alarm_device_peak_ranking_column));
            Axis bottomAxis = new Axis(xValues).setTextColor(mContext.getResources().getColor(R.color.tv_prompt)).setHasTiltedLabels(true).setMaxLabelChars(5).setHasLines(true);
            data.setAxisXBottom(bottomAxis);
            // Same width rule as the real-time chart: up to five columns get a ratio of one tenth
            // per column, and more get 0.5 with a scrollable viewport.
            float fillRatio = columns.size() > 5 ? 0.5f : (float) columns.size() / 10;
            data.setFillRatio(fillRatio);
            mColumnAlarmDevicePeakRanking.setColumnChartData(data);
            if (columns.size() > 5) {
                Viewport v = new Viewport(0, mColumnAlarmDevicePeakRanking.getMaximumViewport().height() * 1.25f, 5, 0);
                mColumnAlarmDevicePeakRanking.setCurrentViewport(v);
                mColumnAlarmDevicePeakRanking.moveTo(0, 0);
            }
        } else {
            mTvAlarmDevicePeakNoData.setVisibility(View.VISIBLE);
            mColumnAlarmDevicePeakRanking.setVisibility(View.INVISIBLE);
        }
    }

    //获取报警分析底部详情
    private OnGetDataListener<AlarmAnalyze> getCountStatInfoListener = new OnGetDataListener<AlarmAnalyze>() {
        @Override
        public void onSuccess(String msg, AlarmAnalyze data) {
            // Nothing is stored here, and clicks on the summary use the date fields instead.
            updateCountStatInfo(data);
        }
    };

    //绑定报警分析底部详情
    private void updateCountStatInfo(AlarmAnalyze data) {
         // Left text shows alarm count over event count in two colors. Right text shows managed
         // count over managed percentage with a percent sign appended. A null result leaves both
         // unchanged.
         if (data != null) {
            mTvAlarmDevice.setText(StringUtil.formatHtml(mContext, R.string.html_choose_color_sprit, "#FC612B", "#0396E4", data.getAlarmCount() + "", data.getAlarmEventCount() + ""));
            mTvDealPercent.setText(StringUtil.formatHtml(mContext, R.string.html_choose_color_sprit, "#2cBBAB", "#2cBBAB", data.getAlarmManageCount() + "", data.getAlarmManagePer() + "%"));
        }
    }

    //获取报警历史记录
    private OnListDataListener<AlarmHistory> getAlarmCountListener = new OnListDataListener<AlarmHistory>() {
        @Override
        public void onSuccess(String msg, List<AlarmHistory> data, int totalCount) {
            // A null list here also falls into the empty-state branch of updateAlarmCount.
            updateAlarmCount(data);
        }

        @Override
        public void onFailed(String msg, int code, int totalCount) {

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
        public void showError(String msg, int code) {
            // An error redraws the list with the no-alarm placeholder.
            updateAlarmCount(null);
        }
    };

    //绑定报警记录列表
    private void updateAlarmCount(List<AlarmHistory> data) {
        // Clears old rows first so repeated loads replace the list rather than append to it.
        mLlytListData.removeAllViews();
        // A null or empty list shows one centered placeholder with 10 dp padding on each side.
        if (data == null || data.size() == 0) {
            TextView tv = new TextView(mContext);
            int padding = DisplayUtil.dp2px(10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setText(mContext.getString(R.string.alarm_analyze_no_alarm));
            // getDimensionPixelOffset already returns pixels, so the unit is set to PX to avoid
            // scaling twice.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_small));
            mLlytListData.addView(tv);
        } else {
            // Each row is inflated from item_alarm_history and filled with agency name,
            // percentage, event count and start date.
            for (final AlarmHistory historyData : data) {
                View view = View.inflate(mContext, R.layout.item_alarm_history, null);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_agency);
                TextView tvAlarmTimes = (TextView) view.findViewById(R.id.tv_alarm_percent);
                TextView tvAlarmDevice = (TextView) view.findViewById(R.id.tv_alarm_device);
                TextView tvAlarmTime = (TextView) view.findViewById(R.id.tv_alarm_time);
                tv_name.setText(historyData.getAgencyName());
                tvAlarmTimes.setText(historyData.getAlarmEventPer() + "%");
                tvAlarmDevice.setText(historyData.getAlarmEventCount() + "");
                tvAlarmTime.setText(historyData.getStartDate());
                // Stripes odd rows. indexOf returns the first equal element, so two rows that
                // compare equal both get the first one's index and color.
                if (data.indexOf(historyData) % 2 != 0) {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.bg_device_count_ranking_normal));
                } else {
                    view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
                // A row tap opens the enterprise analysis for that row's agency over the current
                // range. historyData is final so the listener can capture it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EnterpriseAlarmAnalyzeAty.class);
                        intent.putExtra("startDate", mStartDate);
                        intent.putExtra("endDate", mEndDate);
                        intent.putExtra("TargetAgencyId", historyData.getAgencyId());
                        intent.putExtra("alarmType", mAlarmType);
                        intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(mAlarmType));
                        // lineType is 1 when the row's start date, after changeDateFormat, is
                        // today, and 0 otherwise.
                        intent.putExtra("lineType", DateFmtUtil.isNowDate(DateFmtUtil.changeDateFormat(historyData.getStartDate())) ? 1 : 0);
                        mContext.startActivity(intent);
                    }
                });
                mLlytListData.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the peak chart outside a value opens the agency history list for today
            // only, matching the single-day peak query, with the current count/percent type.
            case R.id.column_alarm_device_peak_ranking:
                String date = DateFmtUtil.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                Intent intent = new Intent(mContext, ListAgencyAlarmHistoryAty.class);
                intent.putExtra("startDate", date);
                intent.putExtra("endDate", date);
                intent.putExtra("TargetAgencyId", mTargetAgencyId);
                intent.putExtra("searchAlarmCountType", ((Integer) mTvCurrentOption.getTag()).intValue());
                intent.putExtra("alarmType", mAlarmType);
                intent.putExtra("agencyType", mAgencyType);
                intent.putExtra("title", mContext.getString(R.string.alarm_analyze_agency_alarm_peak_ranking, mAlarmTitle));
                mContext.startActivity(intent);
                break;
            // Opens the device ranking list with the current count/percent type and no date
            // extras.
            case R.id.column_alarm_device_ranking:
                Intent intent1 = new Intent(mContext, ListAlarmDeviceRankingAty.class);
                intent1.putExtra("TargetAgencyId", mTargetAgencyId);
                intent1.putExtra("searchAlarmCountType", ((Integer) mTvCurrentOption.getTag()).intValue());
                intent1.putExtra("alarmType", mAlarmType);
                intent1.putExtra("agencyType", mAgencyType);
                intent1.putExtra("title", mContext.getString(R.string.alarm_analyze_real_time_alarm, mAlarmTitle));
                mContext.startActivity(intent1);
                break;
            case R.id.iv_alarm_question:
                // The builder is created once. Each show call builds a new dialog from it, and the
                // empty positive handler leaves closing to the dialog's default button behavior.
                if (mQuestionDialog == null) {
                    mQuestionDialog = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert_Self);
                    mQuestionDialog.setTitle(null);
                    mQuestionDialog.setMessage(mContext.getString(R.string.alarm_analyze_alarm_percent_explain, mAlarmTitle));
                    mQuestionDialog.setPositiveButton(mContext.getString(R.string.menu_select_sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                }
                mQuestionDialog.show();
                break;
            // Reloads only the two ranking charts. The header, summary and history list keep their
            // data.
            case R.id.iv_alarm_refresh:
                if (mCurrentAlarmCountPresenter != null) {
                    mCurrentAlarmCountPresenter.refresh();
                }
                if (mAlarmCountRankingPresenter != null) {
                    mAlarmCountRankingPresenter.refresh();
                }
                break;
            case R.id.tv_device_num:
                changeOption(mTvDeviceNum);
                break;
            case R.id.tv_alarm_percent:
                changeOption(mTvAlarmPercent);
                break;
            // Parses the current range back into calendars so the dialog opens on the dates
            // already shown.
            case R.id.llyt_time:
                Date startTime = DateFmtUtil.parserString2Date(mStartDate);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startTime);

                Date endTime = DateFmtUtil.parserString2Date(mEndDate);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endTime);

                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonth, int startDay, DatePicker endDatePicker, int endYear, int endMonth, int endDay) {
                        // Stores the picked range and shows it. Only the history list and the
                        // summary reload, so the charts keep their own queries.
                        mStartDate = startYear + "-" + startMonth + "-" + startDay;
                        mEndDate = endYear + "-" + endMonth + "-" + endDay;
                        mTvTime.setText(mStartDate + " ～ " + mEndDate);
                        if (mAlarmCountPresenter != null) {
                            mAlarmCountPresenter.setTime(mStartDate, mEndDate);
                            mAlarmCountPresenter.refresh();
                        }
                        if (mCountStatInfoPresenter != null) {
                            mCountStatInfoPresenter.setTime(mStartDate, mEndDate);
                            mCountStatInfoPresenter.get();
                        }
                    }
                }, startCalendar, endCalendar, true);
                datePickerDialog.show();
                break;
            case R.id.tv_alarm_device:
                Intent intent2 = new Intent(mContext, ListAgencyAlarmDeviceRankingAty.class);
                intent2.putExtra("startDate", mStartDate);
                intent2.putExtra("endDate", mEndDate);
                intent2.putExtra("TargetAgencyId", mTargetAgencyId);
                intent2.putExtra("alarmType", mAlarmType);
                intent2.putExtra("agencyType", mAgencyType);
                intent2.putExtra("title", mContext.getString(R.string.alarm_analyze_alarm_device_num, mAlarmTitle));
                mContext.startActivity(intent2);
                break;
            // Needs a loaded info result, and the agency id and name come from it.
            case R.id.tv_deal_percent:
                if (mInfoData == null) {
                    return;
                }
                Intent listDailyReportAty = new Intent(mContext, ListDailyReportAty.class);
                listDailyReportAty.putExtra("agencyId", mInfoData.getAgencyId());
                listDailyReportAty.putExtra("agencyName", mInfoData.getAgencyName());
                mContext.startActivity(listDailyReportAty);
                break;
            // Opens the full agency history list for the same range and type as the short list
            // above it.
            case R.id.tv_more:
                Intent intent3 = new Intent(mContext, ListAgencyAlarmHistoryAty.class);
                intent3.putExtra("startDate", mStartDate);
                intent3.putExtra("endDate", mEndDate);
                intent3.putExtra("TargetAgencyId", mTargetAgencyId);
                intent3.putExtra("alarmType", mAlarmType);
                intent3.putExtra("agencyType", mAgencyType);
                intent3.putExtra("title", mContext.getString(R.string.alarm_analyze_agency_alarm_peak_ranking, mAlarmTitle));
                mContext.startActivity(intent3);
                break;
            // Opens the device ranking list without dates, titled with the total alarm device
            // label.
            case R.id.tv_alarm_device_num:
                Intent intent4 = new Intent(mContext, ListAgencyAlarmDeviceRankingAty.class);
                intent4.putExtra("TargetAgencyId", mTargetAgencyId);
                intent4.putExtra("alarmType", mAlarmType);
                intent4.putExtra("agencyType", mAgencyType);
                intent4.putExtra("title", mContext.getString(R.string.alarm_analyze_device_sum, mAlarmTitle));
                mContext.startActivity(intent4);
                break;
            // Opens agency selection and forwards the chosen agency to mChangeAgencyListener when
            // one is set. The selection is logged either way.
            case R.id.tv_agency_name:
                SelAgencyAty.start(mContext, new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency agency) {
                        if (mChangeAgencyListener != null) {
                            mChangeAgencyListener.changeAgency(agency);
                        }
                        LogUtil.logd("onAgencySelect " + agency.getAgencyName() + "," + agency.getAgencyId());
                    }
                }, SelAgencyAty.class, 4, 2);
                break;
            case R.id.tv_agency_num:
                // Builds the six agency-type choices once. Id 0 is the "all agencies" entry that
                // mAgencyType starts from.
                if (mDict.size() == 0) {
                    mDict.add(new Dict(0, mContext.getString(R.string.plan_add_all_agency_text)));
                    mDict.add(new Dict(1, mContext.getString(R.string.agency_count_populated)));
                    mDict.add(new Dict(2, mContext.getString(R.string.agency_count_highest_place)));
                    mDict.add(new Dict(3, mContext.getString(R.string.agency_count_key_agency)));
                    mDict.add(new Dict(4, mContext.getString(R.string.agency_count_ordinary_agency)));
                    mDict.add(new Dict(5, mContext.getString(R.string.agency_count_small_agency)));
                }
                SelListDialog.start(mContext, mContext.getString(R.string.check_situation_enterprise_type), mDict
                        , new StringUtil.IStringPicker<Dict>() {
                            @Override
                            public String getString(Dict dict) {
                                return dict.getDictName();
                            }
                        },
                        new SelListDialog.OnListSelectListener<Dict>() {
                            @Override
                            public void onListSelect(Dict dict) {
                                // Name and id are stored before any reload, so the header's type
                                // label and later intent extras use the new type.
                                mAgencyType = dict.getDictId();
                                mAgencyTypeName = dict.getDictName();
                                // Every presenter gets the new type and is reloaded: get for the
                                // two single-result presenters, refresh for the three list
                                // presenters.
                                if (mInfoPresenter != null) {
                                    mInfoPresenter.setAgencyType(dict.getDictId());
                                    mInfoPresenter.get();
                                }
                                if (mCurrentAlarmCountPresenter != null) {
                                    mCurrentAlarmCountPresenter.setAgencyType(dict.getDictId());
                                    mCurrentAlarmCountPresenter.refresh();
                                }
                                if (mAlarmCountRankingPresenter != null) {
                                    mAlarmCountRankingPresenter.setAgencyType(dict.getDictId());
                                    mAlarmCountRankingPresenter.refresh();
                                }
                                if (mCountStatInfoPresenter != null) {
                                    mCountStatInfoPresenter.setAgencyType(dict.getDictId());
                                    mCountStatInfoPresenter.get();
                                }
                                if (mAlarmCountPresenter != null) {
                                    mAlarmCountPresenter.setAgencyType(dict.getDictId());
                                    mAlarmCountPresenter.refresh();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Returns null. This element drives its five presenters itself through refreshData and the
     * click handlers.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }


    /**
     * Does nothing when the tapped option is already selected. Otherwise it moves the selected
     * state and reloads both ranking presenters with the new tag. The charts read mTvCurrentOption
     * when the new data arrives, so the option must change before the refresh.
     */
    private void changeOption(TextView currentOption) {
        if (mTvCurrentOption != null && mTvCurrentOption != currentOption) {
            mTvCurrentOption.setSelected(false);
            mTvCurrentOption = currentOption;
            mTvCurrentOption.setSelected(true);
            if (mCurrentAlarmCountPresenter != null) {
                mCurrentAlarmCountPresenter.setSearchAlarmCountType((Integer) mTvCurrentOption.getTag());
                mCurrentAlarmCountPresenter.refresh();
            }
            if (mAlarmCountRankingPresenter != null) {
                mAlarmCountRankingPresenter.setSearchAlarmCountType((Integer) mTvCurrentOption.getTag());
                mAlarmCountRankingPresenter.refresh();
            }
        }
    }


    /**
     * Reloads all five parts with their current id, type and dates. The single-result presenters
     * use get and the list presenters use refresh.
     */
    public void refreshData() {
        if (mInfoPresenter != null) {
            mInfoPresenter.get();
        }

        if (mCurrentAlarmCountPresenter != null) {
            mCurrentAlarmCountPresenter.refresh();
        }
        if (mAlarmCountRankingPresenter != null) {
            mAlarmCountRankingPresenter.refresh();
        }
        if (mCountStatInfoPresenter != null) {
            mCountStatInfoPresenter.get();
        }
        if (mAlarmCountPresenter != null) {
            mAlarmCountPresenter.refresh();
        }

    }
}
