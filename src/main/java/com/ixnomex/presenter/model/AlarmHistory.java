/*
 * Holds one agency's alarm history for a date range: a row number, device and event counts, and an
 * event ratio. Start and end dates are plain strings, and nothing checks that start precedes end.
 */
package com.ixnomex.presenter.model;

public class AlarmHistory extends BaseModel {
    private long agencyId;
    private String agencyName;
    /**
     * Field name with an upper-case first letter. Accessors getRN and setRN keep that spelling.
     */
    private int RN;
    private int alarmDeviceCount;// 报警设备数
    private String startDate;
    private String endDate;
    private int alarmEventCount;
    /**
     * A float ratio stored as given. It is not derived from alarmEventCount.
     */
    private float alarmEventPer;

    public int getAlarmEventCount() {
        return alarmEventCount;
    }

    public void setAlarmEventCount(int alarmEventCount) {
        this.alarmEventCount = alarmEventCount;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getAlarmDeviceCount() {
        return alarmDeviceCount;
    }

    public void setAlarmDeviceCount(int alarmDeviceCount) {
        this.alarmDeviceCount = alarmDeviceCount;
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

    public void setRN(int RN) {
        this.RN = RN;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    /**
     * Returned as stored, with no format check.
     */
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
