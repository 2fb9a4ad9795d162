/*
 * Holds the readings and limits as received, plus summary fields that a caller fills in through
 * the setters. Setting the readings does not recompute the count, average, extremes or curve map,
 * so whoever changes pressures must set these again or they go stale.
 */
package com.ixnomex.presenter.model.mix;

import com.ixnomex.commom.chart.LineChartView2.ChartValue;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Pressure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pressure history of a device: the readings, the limits, and the summary the presenter computes
 * from the readings (count, average, extremes, curves per day).
 */
public class PressDetail extends BaseModel {
    private List<Pressure> pressures;
    /**
     * The limits have no setters, so they keep the values the object was created with, or 0f if
     * none was given.
     */
    private float maxLimit;
    private float minLimit;
    private int count;
    private float averagePressure;
    private float maxPressure;
    private float minPressure;
    /**
     * LinkedHashMap keeps its keys in insertion order, so curves come back in the order they were
     * put in. Each key maps to a list of curves, and each curve is a list of chart points.
     */
    private LinkedHashMap<String, ArrayList<ArrayList<ChartValue>>> mapPressures;

    public List<Pressure> getPressures() {
        return pressures;
    }

    public void setPressures(List<Pressure> pressures) {
        this.pressures = pressures;
    }

    public float getMaxLimit() {
        return maxLimit;
    }

    public float getMinLimit() {
        return minLimit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getAveragePressure() {
        return averagePressure;
    }

    public void setAveragePressure(float averagePressure) {
        this.averagePressure = averagePressure;
    }

    public float getMaxPressure() {
        return maxPressure;
    }

    public void setMaxPressure(float maxPressure) {
        this.maxPressure = maxPressure;
    }

    public float getMinPressure() {
        return minPressure;
    }

    public void setMinPressure(float minPressure) {
        this.minPressure = minPressure;
    }

    public LinkedHashMap<String, ArrayList<ArrayList<ChartValue>>> getMapPressures() {
        return mapPressures;
    }

    public void setMapPressures(LinkedHashMap<String, ArrayList<ArrayList<ChartValue>>> mapPressures) {
        this.mapPressures = mapPressures;
    }
}
