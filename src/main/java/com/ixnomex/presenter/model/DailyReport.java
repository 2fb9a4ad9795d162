/*
 * Per-date report model: alert, warning and fault counts and their fixed counterparts are kept
 * both as long values and as strings, next to string-only totals for agencies, devices, alarms,
 * hidden items, checks and records. Each long and its string are set independently, so nothing
 * here keeps them in step. Several string getters return "0" for null, while the others return
 * null when unset.
 */
package com.ixnomex.presenter.model;

public class DailyReport extends BaseModel {

    private String date;// 日期
    private long alertCount;// 火警次数
    private String alertCountStr;// 火警次数
    private long fixAlertCount;// 修复的火警次数
    private String fixAlertCountStr;// 修复的火警次数
    private long fixWarningCount;// 修复的故障次数
    private String fixWarningCountStr;// 修复的故障次数
    private long warningCount;// 故障次数
    private String warningCountStr;// 故障次数
    private long fixFaultCount;// 修复的故障次数
    private String fixFaultCountStr;// 修复的故障次数
    private long faultCount;// 故障次数
    private String faultCountStr;// 故障次数

    /**
     * Unlike the counts above, these totals exist only as strings.
     */
    private String increaseAgencyCountStr;// 新增单位数
    private String increaseDeviceCountStr;// 新增设备数
    private String deviceCountStr;// 设备总数
    private String agencyCountStr;// 单位总数
    private String alarmCountStr;// 预警数
    private String meshQualifiedStr;// 联网合格率,无“%”
    private String hiddenCountStr;// 隐患数
    private String checkCountStr;// 巡检数
    private String recordCountStr;// 巡检记录条数

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns null when never set, unlike the getters further down that fall back to "0".
     */
    public String getAlertCountStr() {
        return alertCountStr;
    }

    public void setAlertCountStr(String alertCountStr) {
        this.alertCountStr = alertCountStr;
    }

    public String getFixAlertCountStr() {
        return fixAlertCountStr;
    }

    public void setFixAlertCountStr(String fixAlertCountStr) {
        this.fixAlertCountStr = fixAlertCountStr;
    }

    /**
     * Reads the same field as getDoneFaultCountStr.
     */
    public String getFixFaultCountStr() {
        return fixFaultCountStr;
    }

    public void setFixFaultCountStr(String fixFaultCountStr) {
        this.fixFaultCountStr = fixFaultCountStr;
    }

    public String getWarningCountStr() {
        return warningCountStr;
    }

    public void setWarningCountStr(String warningCountStr) {
        this.warningCountStr = warningCountStr;
    }

    public String getFixWarningCountStr() {
        return fixWarningCountStr;
    }

    public void setFixWarningCountStr(String fixWarningCountStr) {
        this.fixWarningCountStr = fixWarningCountStr;
    }

    public String getFaultCountStr() {
        return faultCountStr;
    }

    public void setFaultCountStr(String faultCountStr) {
        this.faultCountStr = faultCountStr;
    }

    public long getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(long alertCount) {
        this.alertCount = alertCount;
    }

    public long getFixAlertCount() {
        return fixAlertCount;
    }

    public void setFixAlertCount(long fixAlertCount) {
        this.fixAlertCount = fixAlertCount;
    }

    public long getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(long warningCount) {
        this.warningCount = warningCount;
    }

    public long getFixWarningCount() {
        return fixWarningCount;
    }

    public void setFixWarningCount(long fixWarningCount) {
        this.fixWarningCount = fixWarningCount;
    }

    /**
     * faultCount and warningCount are separate fields with separate fix counts; no getter combines
     * them.
     */
    public long getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(long faultCount) {
        this.faultCount = faultCount;
    }

    public long getFixFaultCount() {
        return fixFaultCount;
    }

    public void setFixFaultCount(long fixFaultCount) {
        this.fixFaultCount = fixFaultCount;
    }

    /**
     * Alias of getFixFaultCountStr: both pairs read and write fixFaultCountStr, so a value set
     * under either name is visible under the other.
     */
    public String getDoneFaultCountStr() {
        return fixFaultCountStr;
    }

    /**
     * Overwrites anything stored through setFixFaultCountStr.
     */
    public void setDoneFaultCountStr(String doneFaultCountStr) {
        this.fixFaultCountStr = doneFaultCountStr;
    }

    public String getIncreaseAgencyCountStr() {
        return increaseAgencyCountStr;
    }

    public void setIncreaseAgencyCountStr(String increaseAgencyCountStr) {
        this.increaseAgencyCountStr = increaseAgencyCountStr;
    }

    /**
     * No null fallback: returns null when unset, as does getIncreaseAgencyCountStr.
     */
    public String getIncreaseDeviceCountStr() {
        return increaseDeviceCountStr;
    }

    public void setIncreaseDeviceCountStr(String increaseDeviceCountStr) {
        this.increaseDeviceCountStr = increaseDeviceCountStr;
    }

    /**
     * From here on each string getter returns "0" in place of null, so callers need no null check;
     * an empty string is still returned as is.
     */
    public String getDeviceCountStr() {
        return deviceCountStr == null ? "0" : deviceCountStr;
    }

    public void setDeviceCountStr(String deviceCountStr) {
        this.deviceCountStr = deviceCountStr;
    }

    public String getAgencyCountStr() {
        return agencyCountStr == null ? "0" : agencyCountStr;
    }

    public void setAgencyCountStr(String agencyCountStr) {
        this.agencyCountStr = agencyCountStr;
    }

    public String getAlarmCountStr() {
        return alarmCountStr == null ? "0" : alarmCountStr;
    }

    public void setAlarmCountStr(String alarmCountStr) {
        this.alarmCountStr = alarmCountStr;
    }

    /**
     * Null becomes "0" here too, the same as the other string totals.
     */
    public String getMeshQualifiedStr() {
        return meshQualifiedStr == null ? "0" : meshQualifiedStr;
    }

    public void setMeshQualifiedStr(String meshQualifiedStr) {
        this.meshQualifiedStr = meshQualifiedStr;
    }

    public String getCheckCountStr() {
        return checkCountStr == null ? "0" : checkCountStr;
    }

    public void setCheckCountStr(String checkCountStr) {
        this.checkCountStr = checkCountStr;
    }

    public String getHiddenCountStr() {
        return hiddenCountStr == null ? "0" : hiddenCountStr;
    }

    public void setHiddenCountStr(String hiddenCountStr) {
        this.hiddenCountStr = hiddenCountStr;
    }

    /**
     * Last of the null-to-"0" getters; setRecordCountStr still stores null as given.
     */
    public String getRecordCountStr() {
        return recordCountStr == null ? "0" : recordCountStr;
    }

    public void setRecordCountStr(String recordCountStr) {
        this.recordCountStr = recordCountStr;
    }

}
