package com.ixnomex.presenter.model;

/**
 * One slice of the alarm analysis: an alarm kind, its count and the colour it is drawn in.
 */
public class AlarmAnalyse extends BaseModel {
    private String alarmName;
    private int alarmCount;
    private int argb;

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getArgb() {
        return argb;
    }
}
