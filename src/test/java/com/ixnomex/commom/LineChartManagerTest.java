/*
 * LineChartManager takes its colour and marker through static setters, and initSingleLineChart
 * then applies them. The test builds a chart with a custom marker and then a second one without a
 * marker. It reads the second chart's private mData and mMarkerView by reflection to check it has
 * its own colour and the default MyMakerView.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.ixnomex.baseifire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LineChartManagerTest {

    /**
     * The setters are static, so they must be called before initSingleLineChart. Both charts get
     * the same two labels and two entries, (0,1) and (1,3).
     */
    private static LineChart chart(Context context, int color, MarkerView marker) {
        LineChart chart = new LineChart(context);
        LineChartManager.setColor(color);
        if (marker != null) {
            LineChartManager.setMarkerView(marker);
        }
        LineChartManager.initSingleLineChart(context, chart, new ArrayList<>(Arrays.asList("08:00", "09:00")),
                new ArrayList<>(Arrays.asList(new Entry(0, 1), new Entry(1, 3))));
        return chart;
    }

    @Test
    public void eachChartKeepsItsOwnColourAndMarker() {
        Context context = RuntimeEnvironment.getApplication();
        MarkerView alarmMarker = new MarkerView(context, R.layout.item_mark_layout);
        chart(context, Color.BLUE, alarmMarker);
        // Passing null skips setMarkerView. The marker on this chart must therefore be the
        // default, not the alarm marker built just above.
        LineChart pressure = chart(context, Color.MAGENTA, null);

        LineData data = ReflectionHelpers.getField(pressure, "mData");
        assertEquals(Color.MAGENTA, data.getDataSets().get(0).getColor());
        MarkerView marker = ReflectionHelpers.getField(pressure, "mMarkerView");
        assertTrue(marker instanceof MyMakerView);
    }
}
