/*
 * Holds one agency's place in an alarm ranking: row number RN, event count and event ratio. All
 * values are stored as given.
 */
package com.ixnomex.presenter.model;

public class AlarmRanking extends BaseModel {
    private long agencyId;
    private String agencyName;
    private int alarmEventCount;
    private int RN;
    /**
     * Ratio kept as a float. Nothing here computes it from alarmEventCount.
     */
    private float alarmEventPer;

    public int getAlarmEventCount() {
        return alarmEventCount;
    }

    public void setAlarmEventCount(int alarmEventCount) {
        this.alarmEventCount = alarmEventCount;
    }

    public float getAlarmEventPer() {
        return alarmEventPer;
    }

    public void setAlarmEventPer(float alarmEventPer) {
        this.alarmEventPer = alarmEventPer;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public int getRN() {
        return RN;
    }

    /**
     * The parameter is assigned straight to the RN field. With no shadowing, no "this." is needed.
     */
    public void setRN(int 序号) {
        RN = 序号;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }
}
