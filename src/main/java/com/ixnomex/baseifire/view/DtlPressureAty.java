/*
 * Shows one pressure device's current reading and a pressure history covering the 30 days up to
 * today. onCreate fills the header from the passed-in Device, adds a LineChartView2 to the chart
 * layout, and asks DtlPressurePresenter for that period's statistics. The success callback fills
 * the average, count, extremes and limits and feeds the chart; showError puts a message into the
 * chart instead. Tapping the chart toggles the bar holding the extend and shrink buttons that zoom
 * it.
 */
package com.ixnomex.baseifire.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.presenter.DtlPressurePresenter;
import com.ixnomex.commom.chart.LineChartView2;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.Pressure;
import com.ixnomex.presenter.model.mix.PressDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.List;

public class DtlPressureAty extends DtlAbsTransferAty<Device> {

    private ViewGroup mChartLayout;
    private LineChartView2 mPressureChart;
    /**
     * Six colors handed to the chart in one array, in the order they are filled in onCreate.
     */
    private int[] mPressureColor = new int[6];
    private View mZoomBtnLayout;
    private Button mExtendBtn;
    private Button mShrinkBtn;

    /**
     * One listener serves the chart and both zoom buttons, told apart by comparing the clicked
     * view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(mExtendBtn)) {
                mPressureChart.extend();
            } else if (v.equals(mShrinkBtn)) {
                mPressureChart.shrink();
            } else if (v.equals(mPressureChart)) {
                showZoomButton();
            }
        }
    };

    private TextView mAgency;
    private TextView mUserCode;
    private TextView mPosition;
    private TextView mPressure;
    private TextView mTemperature;

    private TextView mAverage;
    private TextView mCount;
    private TextView mMaxPress;
    private TextView mMinPress;
    private TextView mMaxLimit;
    private TextView mMinLimit;

    private TextView mPeriod;
    private String mStartDate;
    private String mEndDate;

    private DtlPressurePresenter mPresenter;
    private OnGetDataListener<PressDetail> pressureCallback = new OnGetDataListener<PressDetail>() {
        @Override
        public void onSuccess(String msg, PressDetail obj) {
            setPressure(obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a device there is nothing to show, so the screen closes before the layout is
        // set.
        if (mInputTModel == null) {
            finish();
            return;
        }

        setContentView(R.layout.aty_pressure_detail);

        mChartLayout = (ViewGroup) findViewById(R.id.layout_pressure_chart);
        // The chart is created in code and added to the placeholder layout, so its colors, maximum
        // and click listener are set here before any data arrives.
        mPressureChart = new LineChartView2(this);
        mChartLayout.addView(mPressureChart);
        mPressureColor[0] = getResources().getColor(R.color.safe_history_axle);
        mPressureColor[1] = getResources().getColor(R.color.safe_history_baseline);
        mPressureColor[2] = getResources().getColor(R.color.safe_history_line);
        mPressureColor[3] = getResources().getColor(R.color.safe_history_point);
        mPressureColor[4] = Color.BLACK;
        mPressureColor[5] = getResources().getColor(R.color.lightblue);
        mPressureChart.setColors(mPressureColor);
        mPressureChart.setMax(1.6f);
        mPressureChart.setOnClickListener(mOnClickListener);

        mExtendBtn = (Button) findViewById(R.id.btn_pressure_extend);
        mShrinkBtn = (Button) findViewById(R.id.btn_pressure_shrink);
        // The shrink button's parent is the zoom bar, which is shown or hidden as a whole.
        mZoomBtnLayout = (View) mShrinkBtn.getParent();
        mExtendBtn.setOnClickListener(mOnClickListener);
        mShrinkBtn.setOnClickListener(mOnClickListener);

        mAgency = (TextView) findViewById(R.id.text_pressure_agency);
        mUserCode = (TextView) findViewById(R.id.text_pressure_usercode);
        mPosition = (TextView) findViewById(R.id.text_pressure_position);
        mPressure = (TextView) findViewById(R.id.text_pressure_pressure);
        mTemperature = (TextView) findViewById(R.id.text_pressure_temperature);
        mAgency.setText(mInputTModel.getAgencyName());
        mUserCode.setText(mInputTModel.getUserCode());
        mPosition.setText(mInputTModel.getPosition());
        // Pressure keeps three decimals and temperature one, so 0.35 becomes "0.350MPa" and 21.46
        // becomes "21.5℃". String.format uses the default locale for the decimal mark.
        mPressure.setText(String.format("%.3fMPa", mInputTModel.getPressure()));
        mTemperature.setText(String.format("%.1f℃", mInputTModel.getTemperature()));

        mAverage = (TextView) findViewById(R.id.text_pressure_average);
        mCount = (TextView) findViewById(R.id.text_pressure_count);
        mMaxPress = (TextView) findViewById(R.id.text_pressure_max_press);
        mMinPress = (TextView) findViewById(R.id.text_pressure_min_press);
        mMaxLimit = (TextView) findViewById(R.id.text_pressure_max_limit);
        mMinLimit = (TextView) findViewById(R.id.text_pressure_min_limit);
        mMaxLimit.setTextColor(Color.RED);
        mMinLimit.setTextColor(Color.RED);

        mPeriod = (TextView) findViewById(R.id.text_pressure_period);
        // The end date is today and the start is 30 days earlier on the same calendar. Both
        // strings are shown and passed to the presenter.
        Calendar c = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(c.getTime());
        c.add(Calendar.DAY_OF_YEAR, -30);
        mStartDate = DateFmtUtil.formatSim(c.getTime());
        mPeriod.setText(String.format(getString(R.string.period_format), mStartDate, mEndDate));

        mPresenter = new DtlPressurePresenter(this, this, pressureCallback, mInputTModel.getUnitId());
        // The period is set before start so the request covers those dates.
        mPresenter.setTime(mStartDate, mEndDate);
        mPresenter.start();
    }

    private void showZoomButton() {
        // INVISIBLE rather than GONE keeps the bar's space, so the chart does not move when the
        // bar is toggled.
        if (mZoomBtnLayout.getVisibility() == View.VISIBLE) {
            mZoomBtnLayout.setVisibility(View.INVISIBLE);
        } else {
            mZoomBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Statistics are shown with three decimals, and the limits are also drawn on the chart in red.
     */
    private void setPressure(PressDetail detail) {
        mAverage.setText(String.format("%.3f", detail.getAveragePressure()));
        mCount.setText(Integer.toString(detail.getCount()));
        mMaxLimit.setText(String.format("%.3f", detail.getMaxLimit()));
        mMinLimit.setText(String.format("%.3f", detail.getMinLimit()));
        mMaxPress.setText(String.format("%.3f", detail.getMaxPressure()));
        mMinPress.setText(String.format("%.3f", detail.getMinPressure()));

        mPressureChart.setLimit(detail.getMaxLimit(), detail.getMinLimit(), Color.RED);
        List<Pressure> pressures = detail.getPressures();
        // With no samples the chart is given no new data, so it keeps whatever it showed before.
        if (pressures == null || pressures.isEmpty()) return;
        float pressure[] = new float[pressures.size()];
        String time[] = new String[pressures.size()];
        for (int i = 0; i < pressures.size(); i++) {
            pressure[i] = pressures.get(i).getPressure();
            time[i] = pressures.get(i).getTime();
        }
        // The chart takes the mapped series from the detail, together with the no-data text.
        mPressureChart.setData(detail.getMapPressures(), getString(R.string.err_data_nomore));
    }

    @Override
    public void showError(String msg, int status) {
        super.showError(msg, status);
        if (status == ApiError.ERROR_NO_DATA)
            mPressureChart.setData(null, getString(R.string.err_data_nomore));
        else
            mPressureChart.setData(null, msg);
    }
}
