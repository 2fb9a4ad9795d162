package com.ixnomex.presenter.model;

/**
 * One point of the enterprise alarm curve: the end of its time slot, the alarm count and the percentage.
 */
public class AlarmEnterprisePercent extends BaseModel {
    private String endDate;
    private int count;
    private float per;

    public String getEndDate() {
        return endDate;
    }

    public int getCount() {
        return count;
    }

    public float getPer() {
        return per;
    }
}
