/*
 * Shows pressure statistics for one device: a line chart of reported values over time, plus six
 * text fields for mean, report count, upper and lower warning limits, peak and valley. The
 * constructor inflates the layout and looks up the views. setPressDetail stores a PressureDetail
 * and redraws everything from it. setIsMultiDate chooses whether the x labels show the date or the
 * time of day, and it only takes effect if called before setPressDetail, because the labels are
 * built during that redraw.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.commom.LineChartManager;
import com.ixnomex.presenter.model.PressureDetail;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ElementPressureView extends ElementBase {

    private TextView mTvMean;
    private TextView mTvReportCount;
    private TextView mTvWarningUpper;
    private TextView mTvWarningFloor;
    private TextView mTvPeak;
    private TextView mTvValley;

    private LineChart mLineChart;

    /**
     * When true, x labels show the date part of each timestamp; when false, they show hours and
     * minutes.
     */
    private boolean mIsMultiDate;

    private PressureDetail mPressDetail;

    public void setIsMultiDate(boolean isMultiDate) {
        mIsMultiDate = isMultiDate;
    }

    public ElementPressureView(Context context, OnLoadDataListener listener) {
        super(context, R.layout.element_pressure_view, listener);

        assignViews();
    }

    public void setPressDetail(PressureDetail pressDetail) {
        mPressDetail = pressDetail;
        updateView(pressDetail);
    }

    private void assignViews() {
        mLineChart = (LineChart) mElement.findViewById(R.id.line_chart);
        mTvMean = (TextView) mElement.findViewById(R.id.tv_mean);
        mTvReportCount = (TextView) mElement.findViewById(R.id.tv_report_count);
        mTvWarningUpper = (TextView) mElement.findViewById(R.id.tv_warning_upper);
        mTvWarningFloor = (TextView) mElement.findViewById(R.id.tv_warning_floor);
        mTvPeak = (TextView) mElement.findViewById(R.id.tv_peak);
        mTvValley = (TextView) mElement.findViewById(R.id.tv_valley);

        // This text appears whenever the chart holds no data, including after mLineChart.clear()
        // in updateView.
        mLineChart.setNoDataText(mContext.getString(R.string.err_data_nomore));
        mLineChart.setNoDataTextColor(mContext.getResources().getColor(R.color.black));
    }

    /**
     * A null detail leaves every view unchanged.
     */
    private void updateView(PressureDetail pressDetail) {
        if (pressDetail != null) {
            List<PressureDetail.CountListBean> countList = pressDetail.getCountList();
            // An empty or missing list clears the chart, which then shows the no-data text set in
            // assignViews. The statistics below are still filled in.
            if (countList != null && !countList.isEmpty()) {
                ArrayList<String> xValues = new ArrayList<>();
                ArrayList<Entry> yValues = new ArrayList<>();

                for (int i = 0; i < countList.size(); i++) {
                    // The x position of each point is its list index, and xValues at the same
                    // index holds its label.
                    yValues.add(new Entry(i, (float) countList.get(i).getCount()));

                    String timeStr = countList.get(i).getTime();
                    String show;
                    // A timestamp of the form "yyyy-MM-dd HH:mm:ss" splits into date and time. In
                    // multi-date mode the three date parts are joined back as "yyyy-MM-dd";
                    // otherwise only "HH:mm" is kept. Any other shape falls back to the whole
                    // string.
                    String[] dts = timeStr.split(" ");
                    if (dts.length == 2) {
                        if (mIsMultiDate) {
                            String[] yMd = dts[0].split("-");
                            if (yMd.length == 3) {
                                show = yMd[0] + "-" + yMd[1] + "-" + yMd[2];
                            } else {
                                show = timeStr;
                            }
                        } else {
                            String[] hms = dts[1].split(":");
                            if (hms.length == 3) {
                                show = hms[0] + ":" + hms[1];
                            } else {
                                show = timeStr;
                            }
                        }
                    } else {
                        show = timeStr;
                    }
                    xValues.add(show);
                }
                mLineChart.setDescription(null);
                // The colour and value bounds are set on LineChartManager first, so
                // initSingleLineChart, called last, builds the chart with them.
                LineChartManager.setColor(Color.parseColor("#EA4D96"));
                // Dividing the peak by 0.85 and multiplying the valley by 0.85 leaves headroom.
                // For example, a peak of 1.7 gives an upper bound of 2.0, and a valley of 1.0
                // gives a lower bound of 0.85.
                LineChartManager.setMaxValue(((float) ( pressDetail.getMax() / MULTIPIE)));
                LineChartManager.setMinValue((float) (pressDetail.getMin() * MULTIPIE));
                LineChartManager.initSingleLineChart(mContext, mLineChart, xValues, yValues);
            } else {
                mLineChart.clear();
            }

            String units;
            // Missing units become an empty suffix, so a value prints as a bare number instead of
            // ending in "null".
            if (pressDetail.getAnalogValueUnits() == null) {
                units = "";
            } else {
                units = pressDetail.getAnalogValueUnits();
            }
            // Each statistic is formatted to three decimals followed by the unit, so an average of
            // 1.23456 prints as "1.235" plus the unit string.
            mTvMean.setText(StringUtil.formatHtml(mContext, R.string.html_gray_br_big_blue, mContext.getString(R.string.device_manager_mean),
                    String.format("%.3f%s", pressDetail.getAvg(), units)));
            mTvReportCount.setText(StringUtil.formatHtml(mContext, R.string.html_gray_br_big_blue, mContext.getString(R.string.device_manager_report_count),
                    Integer.toString(pressDetail.getTotal()) + "次"));
            mTvWarningUpper.setText(StringUtil.formatHtml(mContext, R.string.html_gray_br_big_blue, mContext.getString(R.string.device_manager_warning_upper),
                    String.format("%.3f%s", pressDetail.getAnalogValueTop(), units)));
            mTvWarningFloor.setText(StringUtil.formatHtml(mContext, R.string.html_gray_br_big_blue,
                    mContext.getString(R.string.device_manager_warning_floor), String.format("%.3f%s", pressDetail.getAnalogValueLower(), units)));
            mTvPeak.setText(StringUtil.formatHtml(mContext, R.string.html_gray_br_big_blue, mContext.getString(R.string.device_manager_peak),
                    String.format("%.3f%s", pressDetail.getMax(), units)));
            mTvValley.setText(StringUtil.formatHtml(mContext, R.string.html_gray_br_big_blue, mContext.getString(R.string.device_manager_valley),
                    String.format("%.3f%s", pressDetail.getMin(), units)));
        }
    }

    /**
     * Scales the chart bounds in updateView: the peak is divided by this value and the valley is
     * multiplied by it.
     */
    private static final double MULTIPIE = 0.85;

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
