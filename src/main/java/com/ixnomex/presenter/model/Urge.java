/*
 * Holds one urge record, bringing together who urged and who was urged, the agency involved, and
 * the alarm the urge refers to. All fields are set and read through plain getter and setter pairs,
 * with no checks and no values derived from one another.
 */
package com.ixnomex.presenter.model;

public class Urge extends BaseModel {
    private long    urgeId; // 催报编号
    /**
     * agencyId and alarmAgencyId are separate fields set independently, so the urge's agency and
     * the alarm's agency can differ.
     */
    private long    agencyId; // 单位编号
    private String  agencyName; // 单位名称
    /**
     * The urging user here and the urged user in byUrgeUserId are separate id and name pairs.
     * Nothing ties an id to its name, so updating one leaves the other unchanged.
     */
    private long    userId; // 催报人员编号
    private String  userName; // 催报人员名称
    private long    iconId; //图标编号
    /**
     * Both the urge time and the alarm time are kept as text and are never parsed or compared
     * here.
     */
    private String  urgeTime; // 催报时间
    private long    alarmAgencyId; // 报警单位代码
    private String  alarmAgencyName;// 报警单位名称
    /**
     * This code is a String, unlike the numeric ids, so it can hold characters other than digits
     * and keep leading zeros.
     */
    private String  alarmUserCode; //报警设备编码
    /**
     * Alarm and device types are plain int codes with no constants in this class; a fresh instance
     * holds 0 for both.
     */
    private int     alarmType; // 报警类型
    private int     deviceType; // 设备类型
    private String  alarmDetail; // 报警位置或描述
    private String  alarmTime; // 报警时间
    private long    byUrgeUserId; // 被催报人员编号
    private String  byUrgeUserName; // 被催报人员名称

    public long getUrgeId() {
        return urgeId;
    }

    public void setUrgeId(long urgeId) {
        this.urgeId = urgeId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUrgeTime() {
        return urgeTime;
    }

    public void setUrgeTime(String urgeTime) {
        this.urgeTime = urgeTime;
    }

    public long getAlarmAgencyId() {
        return alarmAgencyId;
    }

    public void setAlarmAgencyId(long alarmAgencyId) {
        this.alarmAgencyId = alarmAgencyId;
    }

    public String getAlarmAgencyName() {
        return alarmAgencyName;
    }

    public void setAlarmAgencyName(String alarmAgencyName) {
        this.alarmAgencyName = alarmAgencyName;
    }

    public String getAlarmUserCode() {
        return alarmUserCode;
    }

    public void setAlarmUserCode(String alarmUserCode) {
        this.alarmUserCode = alarmUserCode;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getAlarmDetail() {
        return alarmDetail;
    }

    public void setAlarmDetail(String alarmDetail) {
        this.alarmDetail = alarmDetail;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public long getByUrgeUserId() {
        return byUrgeUserId;
    }

    public void setByUrgeUserId(long byUrgeUserId) {
        this.byUrgeUserId = byUrgeUserId;
    }

    public String getByUrgeUserName() {
        return byUrgeUserName;
    }

    public void setByUrgeUserName(String byUrgeUserName) {
        this.byUrgeUserName = byUrgeUserName;
    }

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }
}
