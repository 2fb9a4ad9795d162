/*
 * Holds alarm statistics for one agency: device count, handled count, handled ratio, event count
 * and alarm count. Every value is set from outside, and none is derived from another.
 */
package com.ixnomex.presenter.model;

public class AlarmAnalyze extends BaseModel {

    private long agencyId;
    private String agencyName;

    private int alarmDeviceCount;
    private int alarmManageCount;
    /**
     * Stored as given. It is not computed from alarmManageCount and alarmDeviceCount, so it can
     * disagree with them.
     */
    private double alarmManagePer;
    /**
     * Separate from alarmCount below, which has its own setter.
     */
    private int alarmEventCount;// 事件总数
    private int alarmCount;

    /**
     * Returns the stored ratio, whatever scale the setter was given.
     */
    public double getAlarmManagePer() {
        return alarmManagePer;
    }

    public void setAlarmManagePer(double alarmManagePer) {
        this.alarmManagePer = alarmManagePer;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public int getAlarmDeviceCount() {
        return alarmDeviceCount;
    }

    public void setAlarmDeviceCount(int alarmDeviceCount) {
        this.alarmDeviceCount = alarmDeviceCount;
    }

    public int getAlarmManageCount() {
        return alarmManageCount;
    }

    public void setAlarmManageCount(int alarmManageCount) {
        this.alarmManageCount = alarmManageCount;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public int getAlarmEventCount() {
        return alarmEventCount;
    }

    public void setAlarmEventCount(int alarmEventCount) {
        this.alarmEventCount = alarmEventCount;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
}
