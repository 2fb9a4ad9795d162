package com.ixnomex.presenter.model;

/**
 * One sub plan of a plan: name, period and how many of its units finished.
 */
public class SubPlan extends BaseModel {
    private String planName;
    private String startTime;
    private String endTime;
    private int finishedCount;
    private int unfinishedCount;

    public String getPlanName() {
        return planName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getUnfinishedCount() {
        return unfinishedCount;
    }
}
