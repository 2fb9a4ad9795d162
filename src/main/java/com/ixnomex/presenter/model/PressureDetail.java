package com.ixnomex.presenter.model;

import java.util.List;

/**
 * Pressure summary of a device over a period: extremes, average, limits, unit and the counts over time.
 */
public class PressureDetail extends BaseModel {
    private String title;
    private double max;
    private double min;
    private double avg;
    private int total;
    private double analogValueTop;
    private double analogValueLower;
    private String analogValueUnits;
    private List<CountListBean> countList;

    public String getTitle() {
        return title;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public double getAvg() {
        return avg;
    }

    public int getTotal() {
        return total;
    }

    public double getAnalogValueTop() {
        return analogValueTop;
    }

    public double getAnalogValueLower() {
        return analogValueLower;
    }

    public String getAnalogValueUnits() {
        return analogValueUnits;
    }

    public List<CountListBean> getCountList() {
        return countList;
    }

    /**
     * One point of the pressure curve: the time and the count (value) at it.
     */
    public static class CountListBean extends BaseModel {
        private String time;
        private double count;

        public String getTime() {
            return time;
        }

        public double getCount() {
            return count;
        }
    }
}
