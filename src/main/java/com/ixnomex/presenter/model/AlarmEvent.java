/*
 * Extends Alarm with an event id, a repeat count, and the first and last alarm times, all held as
 * plain fields.
 */
package com.ixnomex.presenter.model;

public class AlarmEvent extends Alarm {

    private int alarmCount;

    private long alarmEventId;

    /**
     * Times are kept as strings, so no parsing or ordering check happens here.
     */
    private String firstAlarmTime;

    private String lastAlarmTime;

    public String getFirstAlarmTime() {
        return firstAlarmTime;
    }
    public void setFirstAlarmTime(String firstAlarmTime) {
        this.firstAlarmTime = firstAlarmTime;
    }

    public String getLastAlarmTime() {
        return lastAlarmTime;
    }
    public void setLastAlarmTime(String lastAlarmTime) {
        this.lastAlarmTime = lastAlarmTime;
    }

    /**
     * Nothing ties this count to the time range above.
     */
    public int getAlarmCount() {
        return alarmCount;
    }
    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public long getAlarmEventId() {
        return alarmEventId;
    }
    public void setAlarmEventId(long alarmEventId) {
        this.alarmEventId = alarmEventId;
    }
}
