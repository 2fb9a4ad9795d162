/*
 * Stand-in for MPAndroidChart's y axis (com.github.mikephil.charting.components.YAxis), which is not
 * served: an axis whose range is taken from the data unless a maximum or minimum is set; it starts at
 * zero unless told otherwise.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean customMax;
    private float axisMaxValue;
    private boolean customMin;
    private float axisMinValue;
    private boolean startAtZero = true;

    public void setAxisMaxValue(float max) {
        customMax = true;
        axisMaxValue = max;
    }

    public void setAxisMinValue(float min) {
        customMin = true;
        axisMinValue = min;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /**
     * The lowest value shown for data whose smallest y is dataMin.
     */
    public float getAxisMinimum(float dataMin) {
        if (customMin) {
            return axisMinValue;
        }
        return startAtZero ? Math.min(0f, dataMin) : dataMin;
    }

    /**
     * The highest value shown for data whose largest y is dataMax.
     */
    public float getAxisMaximum(float dataMax) {
        return customMax ? axisMaxValue : dataMax;
    }
}
