/*
 * Holds one set of summary figures: a safety index and level, totals of agencies, devices, online
 * devices and users, a rate and a date string. Each field is stored and returned through a plain
 * getter and setter pair, and no value is computed from another.
 */
package com.ixnomex.presenter.model;

public class SafeData extends BaseModel {
    private float  safe;      //安全指数
    private String safeLevel; //安全等级

    /**
     * The agency total exists both as a String and as an int, and so does the device total below.
     * The two forms are set separately, and nothing here keeps them in agreement.
     */
    private String agencyCountStr; // 单位总数
    private int agencyCount;    //单位总数

    private String deviceCountStr; // 视频安装总数
    private int deviceCount; // 视频安装总数

    private int onlineCount; // 视频在线总数
    /**
     * The rate is stored, not computed from onlineCount and deviceCount. For example, setting 5
     * online devices out of 10 leaves the rate at whatever was last set, which is 0 by default.
     */
    private float onLineRate;  //视频在线率
    private int   userCount;   //用户总数

    private String date;       //测试显示时间

    public float getSafe() {
        return safe;
    }

    public void setSafe(float safe) {
        this.safe = safe;
    }

    public String getSafeLevel() {
        return safeLevel;
    }

    public void setSafeLevel(String safeLevel) {
        this.safeLevel = safeLevel;
    }

    public String getAgencyCountStr() {
        return agencyCountStr;
    }

    public void setAgencyCountStr(String agencyCountStr) {
        this.agencyCountStr = agencyCountStr;
    }

    public int getAgencyCount() {
        return agencyCount;
    }

    public void setAgencyCount(int agencyCount) {
        this.agencyCount = agencyCount;
    }

    public String getDeviceCountStr() {
        return deviceCountStr;
    }

    public void setDeviceCountStr(String deviceCountStr) {
        this.deviceCountStr = deviceCountStr;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public float getOnLineRate() {
        return onLineRate;
    }

    public void setOnLineRate(float onLineRate) {
        this.onLineRate = onLineRate;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
