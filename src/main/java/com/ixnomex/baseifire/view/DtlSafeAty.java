/*
 * Shows the safety summary of the current agency: safety factor and level, online rate, a bar
 * chart of alert, warning and fault counts and a line chart of safety over time. onCreate binds
 * the views, fills the label and colour arrays, sets the window from the first day of the current
 * year to today and starts the presenter. Its result arrives in safeDtlCallback and is spread
 * across setSaveData, setAlarmCount and setSafeHistory. Picking another agency restarts the
 * presenter with the same window, and tapping either chart opens a comparison page when the
 * session has branch-data permission.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlSafePresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.chart.HorizontalBarChartView;
import com.ixnomex.commom.chart.LineChartView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.mix.SafeDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;

import java.util.Calendar;
import java.util.List;

public class DtlSafeAty extends BaseActivity implements View.OnClickListener {

    private ViewGroup mAgencyLayout;
    private ViewGroup mSafeFactorLayout;
    private ViewGroup mSafeCountLayout;
    private TextView mSafeFactor;
    private TextView mSafeLine;
    private TextView mAgencyName;
    private ImageView mAgencySwitchBtn;
    private ScrollView mChartAlarmCountLayout;
    private HorizontalScrollView mChartSafeHistoryLayout;
    private TextView mAlarmReportTitle;
    private TextView mSafeHistoryTitle;
    private HorizontalBarChartView mAlarmReportChart;
    private LineChartView mSafeHistoryChart;

    private DtlSafePresenter mPresenter;

    /**
     * The three alarm arrays are parallel, with index 0 for alert, 1 for warning and 2 for fault,
     * and all three go to the bar chart together.
     */
    private float[] mAlarmCount = new float[3];
    private String[] mAlarmTitle = new String[3];
    private int[] mAlarmColor = new int[3];
    /**
     * Five colours filled in initAlarmInfo and handed as one array to LineChartView.setColors.
     */
    private int[] mSafeHistoryColor = new int[5];
    private String mStartDate; // 起始时间
    private String mEndDate; // 结束时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_safe_detail);
        Calendar date = Calendar.getInstance();

        mAgencyLayout = (ViewGroup) findViewById(R.id.layout_safe_agency);
        mAgencyName = (TextView) findViewById(R.id.text_safe_agency);
        mAgencySwitchBtn = (ImageView) findViewById(R.id.image_safe_switch_agency);
        // When the session reports a leaf agency, the row is disabled and its icon hidden, so the
        // agency picker cannot be opened from here.
        if (SessionProxy.getInstance().isLeafAgency()) {
            mAgencyLayout.setEnabled(false);
            mAgencySwitchBtn.setVisibility(View.GONE);
        }
        mSafeFactorLayout = (ViewGroup) findViewById(R.id.layout_safe_factor);
        mSafeCountLayout = (ViewGroup) findViewById(R.id.layout_safe_count);
        mSafeFactor = (TextView) findViewById(R.id.text_safe_factor);
        mSafeLine = (TextView) findViewById(R.id.text_safe_count);

        mAgencyLayout.setOnClickListener(this);
        mSafeFactorLayout.setOnClickListener(this);
        mSafeCountLayout.setOnClickListener(this);

        mChartAlarmCountLayout = (ScrollView) findViewById(R.id.chart_alarm_count);
        mAlarmReportTitle = (TextView) findViewById(R.id.text_safe_alarm_title);
        mChartAlarmCountLayout.setFillViewport(true);
        mChartAlarmCountLayout.setOnClickListener(this);
        // Both chart titles carry the current year, matching the start date moved to the first day
        // of this year below.
        mAlarmReportTitle.setText(String.format("%s(%d)", getString(R.string.safe_alarm_report),
                date.get(Calendar.YEAR)));

        mChartSafeHistoryLayout = (HorizontalScrollView) findViewById(R.id.chart_safe_history);
        mSafeHistoryTitle = (TextView) findViewById(R.id.text_safe_history_title);
        mChartSafeHistoryLayout.setFillViewport(true);
        mChartSafeHistoryLayout.setOnClickListener(this);
        mSafeHistoryTitle.setText(String.format("%s(%d)", getString(R.string.safe_trend_history),
                date.get(Calendar.YEAR)));

        // initAlarmInfo has to run before the presenter starts, because the chart setters read the
        // titles and colours it fills.
        initAlarmInfo();
        mEndDate = DateFmtUtil.formatSim(date.getTime());
        // mEndDate is taken first because the same Calendar is then moved to day 1 of its year, so
        // the query covers the year to date.
        date.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = DateFmtUtil.formatSim(date.getTime());

        mPresenter = new DtlSafePresenter(this, this, safeDtlCallback);
        mPresenter.setTime(mStartDate, mEndDate);
        super.setPresenter(mPresenter);
        mPresenter.start();

        // The name is read after start; if the presenter has no current agency, the label keeps
        // its layout text.
        Agency cAgency = mPresenter.getCurrentAgency();
        if (cAgency != null) {
            mAgencyName.setText(cAgency.getAgencyName());
        }
    }

    private void initAlarmInfo() {
        mAlarmTitle[0] = getString(R.string.block_alert);
        mAlarmTitle[1] = getString(R.string.block_warning);
        mAlarmTitle[2] = getString(R.string.block_fault);

        mAlarmColor[0] = getResources().getColor(R.color.home_tv_alert_count);
        mAlarmColor[1] = getResources().getColor(R.color.home_tv_warning_count);
        mAlarmColor[2] = getResources().getColor(R.color.home_tv_fault_count);

        mSafeHistoryColor[0] = getResources().getColor(R.color.safe_history_axle);
        mSafeHistoryColor[1] = getResources().getColor(R.color.safe_history_baseline);
        mSafeHistoryColor[2] = getResources().getColor(R.color.safe_history_line);
        mSafeHistoryColor[3] = getResources().getColor(R.color.safe_history_point);
        mSafeHistoryColor[4] = Color.BLACK;
    }

    private void setSaveData(SafeData safeData) {
        // String.format uses the default locale, so the decimal separator follows the device;
        // level "A" with safe 92.46 shows "A 92.5", and an online rate of 98.5 shows "98.50%"
        // because %% prints a literal percent sign.
        mSafeFactor.setText(String.format("%s %.1f", safeData.getSafeLevel(), safeData.getSafe()));
        mSafeLine.setText(String.format("%.2f%%", safeData.getOnLineRate()));
    }

    private void setAlarmCount(AlarmsCount alarmsCount) {
        mAlarmCount[0] = alarmsCount.getAlert();
        mAlarmCount[1] = alarmsCount.getWarning();
        mAlarmCount[2] = alarmsCount.getFault();
        // Only the first load creates the chart; later loads find it as the scroll view's first
        // child and just pass new data, so it is never added twice. The new chart gets this
        // activity as its click listener, which is how its taps reach the mAlarmReportChart branch
        // of onClick.
        if (mChartAlarmCountLayout.getChildCount() > 0) {
            ((HorizontalBarChartView) mChartAlarmCountLayout.getChildAt(0))
                    .setData(mAlarmCount, mAlarmTitle, mAlarmColor, true);
        } else {
            mAlarmReportChart = new HorizontalBarChartView(this);
            mAlarmReportChart.setOnClickListener(this);
            mAlarmReportChart.setTitleShow(true);
            mAlarmReportChart.setData(mAlarmCount, mAlarmTitle, mAlarmColor, true);
            mAlarmReportChart.setBackgroundResource(R.drawable.selector_press_normal);
            mChartAlarmCountLayout.addView(mAlarmReportChart);
        }
    }

    private void setSafeHistory(List<SafeData> safeData) {
        // A null or empty history leaves any existing chart showing its previous data.
        if (safeData == null || safeData.isEmpty()) {
            return;
        }
        // Values and date labels are built as parallel arrays, so entry i gives both a point's
        // height and its axis title.
        float[] data = new float[safeData.size()];
        String[] titles = new String[safeData.size()];
        for (int i = 0; i < safeData.size(); i++) {
            data[i] = safeData.get(i).getSafe();
            titles[i] = safeData.get(i).getDate();
        }
        // Same create-once pattern as setAlarmCount; the minimum spacing is 23sp converted to
        // pixels for the screen.
        if (mChartSafeHistoryLayout.getChildCount() > 0) {
            ((LineChartView) mChartSafeHistoryLayout.getChildAt(0)).setData(data, titles);
        } else {
            mSafeHistoryChart = new LineChartView(this);
            mSafeHistoryChart.setBackgroundResource(R.drawable.selector_press_normal);
            mSafeHistoryChart.setOnClickListener(this);
            mSafeHistoryChart.setColors(mSafeHistoryColor);
            mSafeHistoryChart.setMinDivide(DisplayUtil.sp2px(23));
            mSafeHistoryChart.setData(data, titles);
            mChartSafeHistoryLayout.addView(mSafeHistoryChart);
        }
    }

    /**
     * One result feeds all three areas in turn; setSaveData and setAlarmCount expect non-null
     * parts, while setSafeHistory accepts a null or empty list.
     */
    private OnGetDataListener<SafeDetail> safeDtlCallback = new OnGetDataListener<SafeDetail>() {
        @Override
        public void onSuccess(String token, SafeDetail data) {
            setSaveData(data.getSafeData());

            setAlarmCount(data.getAlarms());

            setSafeHistory(data.getSafeHistory());
        }
    };

    @Override
    public void onClick(View v) {
        LogUtil.logd("onClick " + v);
        if (v.equals(mAgencyLayout)) {
            // The picker result updates the label, switches the presenter's agency and calls start
            // again, reloading all three areas for the new agency with the date window unchanged.
            SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency agency) {
                    mAgencyName.setText(agency.getAgencyName());
                    mPresenter.setCurrentAgency(agency);
                    mPresenter.start();
                }
            }, SelAgencyAty.class, 1, 1);

        } else {
            // Clicks are matched by view identity; only the agency row and the two generated
            // charts lead anywhere, and other registered views just reach the log line.
            if (v.equals(mAlarmReportTitle)) {
                // the title is not clickable
            } else if (v.equals(mAlarmReportChart)) {
                // Without CHECK_BRANCH_DATA the tap does nothing; with it, the current agency's id
                // and name travel to the comparison page under the transfer keys.
                if(SessionProxy.hasPermission(Constant.PermissionBit.CHECK_BRANCH_DATA)){
                    Intent intent = new Intent(this, CmpAlarmsAty.class);
                    intent.putExtra("KEY_AGENCY_ID_TRANSFER", mPresenter.getCurrentAgency().getAgencyId());
                    intent.putExtra("KEY_AGENCY_NAME_TRANSFER", mPresenter.getCurrentAgency().getAgencyName());
                    startActivity(intent);
                }
            } else if (v.equals(mSafeHistoryChart)) {
                // Same permission gate as the alarm chart, opening the safety comparison page
                // instead.
                if(SessionProxy.hasPermission(Constant.PermissionBit.CHECK_BRANCH_DATA)){
                    Intent intent = new Intent(this, CmpSafeAty.class);
                    intent.putExtra("KEY_AGENCY_ID_TRANSFER", mPresenter.getCurrentAgency().getAgencyId());
                    intent.putExtra("KEY_AGENCY_NAME_TRANSFER", mPresenter.getCurrentAgency().getAgencyName());
                    startActivity(intent);
                }
            }
        }
    }
}
