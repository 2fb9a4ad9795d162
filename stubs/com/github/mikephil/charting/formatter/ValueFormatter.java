/*
 * Stand-in for MPAndroidChart's value formatter (com.github.mikephil.charting.formatter.ValueFormatter),
 * which is not served: turns an axis value into the label drawn for it.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
    }
}
