/*
 * Stand-in for MPAndroidChart's line data set interface
 * (com.github.mikephil.charting.interfaces.datasets.ILineDataSet), which is not served: what
 * LineChart reads from a data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    int getCircleColor();

    float getLineWidth();

    boolean isDrawCircleHoleEnabled();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    boolean isDrawFilledEnabled();
}
