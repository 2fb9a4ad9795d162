package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixnomex.baseifire.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线的管理类
 */

public class LineChartManager {

    /**
     * The marker of the next chart set up: setMarkerView's, or else one made with that chart's
     * context. Dropped once the chart is set up.
     */
    private static MarkerView mMarkerView;//标记视图
    /**
     * Entry i names data set i of the next chart set up; setLineName appends and setAssignLineName
     * replaces. Cleared once the chart is set up.
     */
    private static List<String> mLineNameList = new ArrayList<>();//曲线名称集合
    /**
     * Entry i colors data set i of the next chart, filled and cleared the same way as the name
     * list. Lines without an entry keep the chart library's default color.
     */
    private static List<Integer> mColorList = new ArrayList<>();//曲线颜色集合
    /**
     * Zero means "not set", so an axis bound of exactly 0 cannot be forced through this field.
     */
    private static float mMaxValue = 0;//用于动态设置Y轴最大值
    private static float mMinValue = 0;//用于动态设置Y轴最小值

    /**
     * 初始化只有一条线的LineChart
     *
     * @param lineChart 初始化的LineChart
     * @param xAxisValues X轴刻度对应值
     * @param yAxisValue  Y轴点集合
     */
    public static void initSingleLineChart(final Context context, LineChart lineChart, final ArrayList<String> xAxisValues, ArrayList<Entry> yAxisValue) {
        // Style, marker and Y bounds go on before the data so the first draw already uses them.
        initDataStyle(context, lineChart);
        // Only the first stored name is used; with none stored the legend label is empty.
        String lineName = "";
        if (mLineNameList != null && mLineNameList.size() > 0) {
            lineName = mLineNameList.get(0);
        }
        LineDataSet lineDataSet = new LineDataSet(yAxisValue, lineName);
        lineDataSet.setDrawCircleHole(false);
        if (mColorList != null && mColorList.size() > 0) {
            lineDataSet.setColor(mColorList.get(0));
            lineDataSet.setCircleColor(mColorList.get(0));
            // Sets color, circle color and width again and turns fill off; reached only when a
            // color was stored.
            initLineDataSet(lineDataSet, mColorList.get(0), false);
        }
        lineDataSet.setDrawValues(false);//是否需要显示数值

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        //创建曲线数据
        LineData graphData = new LineData(dataSets);
        lineChart.setData(graphData);

        XAxis xAxis = lineChart.getXAxis();
        // Keeps X labels on whole-number steps, so zooming in does not repeat a label after the
        // int cast below.
        xAxis.setGranularityEnabled(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Entry x values are treated as indexes into xAxisValues: x = 2.0 shows
                // xAxisValues.get(2). A value outside the list shows an empty label.
                int index = (int) value;
                return index >= 0 && index < xAxisValues.size() ? xAxisValues.get(index) : "";
            }
        });

        // Redraws with the new data and formatter.
        lineChart.invalidate();
        clearChartSettings();
    }

    /**
     * 初始化有多条曲线的LineChart
     *
     * @param lineChart   初始化的LineChart
     * @param xAxisValues X轴刻度对应值
     * @param yAxisValues Y轴点集合
     */
    public static void initDoubleLineChart(Context context, LineChart lineChart, ArrayList<String> xAxisValues, List<List<Entry>> yAxisValues) {
        // This path sets no X label formatter, so the X axis shows raw entry x values.
        initDataStyle(context, lineChart);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        int index = -1;
        for (List<Entry> yAxisValue : yAxisValues) {
            // The position in yAxisValues picks the name and color.
            index++;
            String lineName = "";
            // Lines past the stored names get an empty label.
            if (mLineNameList != null && mLineNameList.size() > index) {
                lineName = mLineNameList.get(index);
            }
            LineDataSet lineDataSet = new LineDataSet(yAxisValue, lineName);
            if (mColorList != null && mColorList.size() > index) {
                lineDataSet.setColor(mColorList.get(index));
                lineDataSet.setCircleColor(mColorList.get(index));
            }
            lineDataSet.setDrawValues(false);//是否需要显示数值
            dataSets.add(lineDataSet);
        }
        LineData data = new LineData(dataSets);
        lineChart.setData(data);

        lineChart.invalidate();
        clearChartSettings();
    }

    /**
     * Names, colors and marker belong to the chart just set up, not to the next one.
     */
    private static void clearChartSettings() {
        mLineNameList.clear();
        mColorList.clear();
        mMarkerView = null;
    }

    /**
     * Shared setup for both chart kinds.
     */
    private static void initDataStyle(Context context, LineChart lineChart) {
        //线条的样式
        lineChart.setBackgroundColor(context.getResources().getColor(R.color.white));
        //线条的交互性
        lineChart.setTouchEnabled(true);
        lineChart.setScaleEnabled(true);
        // Scrolling stops as soon as the finger lifts.
        lineChart.setDragDecelerationEnabled(false);

        //自定义标签视图
        if (mMarkerView == null) {
            mMarkerView = new MyMakerView(context, R.layout.item_mark_layout);
        }
        lineChart.setMarkerView(mMarkerView);

        //X,Y轴的刻度
        lineChart.setScaleYEnabled(false);//Y轴不能缩放
        lineChart.setMaxVisibleValueCount(20);
        lineChart.setNoDataText(context.getString(R.string.err_data_nomore));//设置空数据时显示的文本
        //图表左下角的说明
        lineChart.getLegend().setForm(Legend.LegendForm.LINE);

        //X轴设置显示位置在底部
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#FFFFFFFF"));
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisLineColor(Color.parseColor("#FFFFFFFF"));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setDrawGridLines(true);
        // Bounds are applied only when set to a non-zero value.
        if (mMaxValue != 0) {
            leftAxis.setAxisMaxValue(mMaxValue);
        }
        if (mMinValue != 0) {
            // A custom minimum replaces the default start at zero.
            leftAxis.setStartAtZero(false);
            leftAxis.setAxisMinValue(mMinValue);
        }

        YAxis rightAxis = lineChart.getAxisRight();
        // Only the left axis shows values and carries the bounds above.
        rightAxis.setEnabled(false);
    }

    /**
     * 初始化折线(一条线)的属性
     *
     * @param lineDataSet 折线
     * @param color       线的颜色
     */
    private static void initLineDataSet(LineDataSet lineDataSet, int color, boolean fill) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);

        //设置曲线值的圆点是实心还是空心
        lineDataSet.setDrawCircleHole(false);
        //设置折线上显示数据的字体大小
        lineDataSet.setValueTextSize(2f);

        lineDataSet.setDrawFilled(fill);//设置填充曲线下的颜色
    }

    /**
     * Appends, so call order decides which line gets which name.
     */
    public static void setLineName(String name) {
        mLineNameList.add(name);
    }

    /**
     * Index must already exist (index < size) or ArrayList throws IndexOutOfBoundsException.
     */
    public static void setAssignLineName(int index, String name) {
        mLineNameList.set(index, name);
    }

    /**
     * Appends, so call order decides which line gets which color.
     */
    public static void setColor(int color) {
        mColorList.add(color);
    }

    /**
     * Index must already exist or ArrayList throws IndexOutOfBoundsException.
     */
    public static void setAssignColor(int index, int color) {
        mColorList.set(index, color);
    }

    /**
     * Pass 0 to leave the maximum unset on later charts.
     */
    public static void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    public static void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    /**
     * Takes effect on the next init call.
     */
    public static void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }
}
