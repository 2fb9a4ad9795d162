/*
 * Carries aggregated inspection statistics for one agency or a group of agencies. It holds counts
 * of check points, of agencies by status and of records by outcome, device alarm and fault counts,
 * plus contact, location, dangerous-level and leaf data, and lists of rules and photos. Most
 * counts are Strings that are passed through without parsing, while some are ints. The only logic
 * is isLeaf(), which turns the int flag into a boolean.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * Description: 机构统计信息
 */
public class CheckAgencyStatInfo extends BaseModel {
    private long agencyId;
    private String agencyName; //机构名称
    /**
     * agencyCount and agencyCountStr are separate fields; neither is derived from the other here,
     * so a caller that changes one must set the other too.
     */
    private int agencyCount;//机构个数
    private String agencyCountStr; // 用于展示的机构个数
    /**
     * The String counts from here on start as null when unset, unlike the int fields, which start
     * at 0.
     */
    private String checkPointCount; //检查点总数
    private String pointDangerCount;//存在隐患的检查点数量
    private String pointExpiredCount; //过期检查点数量
    private String agencyQualifiedCount;//合格的机构数量
    private String agencyDisqualifiedCount;//不合格的机构数量
    private String agencyUnpreparedCount;//未准备的机构数量
    private String agencyAlarmCount;//报警的机构数量
    private String securityCount;//保安人数
    private String address; // 地址
    /**
     * lng and lat default to 0.0, so an unset location cannot be told apart from a real coordinate
     * pair of 0,0.
     */
    private double lng; // 经度
    private double lat; // 纬度
    private String contact; // 联系人
    private String mobile; // 联系电话
    private int dlevel; // 危险等级
    /**
     * dLevel is kept apart from dlevel; the two names differ only in case, and each has its own
     * getter and setter, so a value set through setDlevel is not seen by getdLevel.
     */
    private int dLevel; // 危险等级
    private String checkStatus; // 巡检状态
    private String license;
    /**
     * This is stored as an int flag; isLeaf() reads it as true only when it equals 1.
     */
    private int isLeaf;// 是否叶节点
    private String selfCheckRecordCount; //自查记录总数
    private String recordExpiredCount; //过期巡检记录的数量
    /**
     * The percentage is stored as given and is not computed from recordQualifiedCount and
     * recordDisqualifiedCount.
     */
    private int recordQualifiedPer; //巡检记录合格百分比
    private String recordQualifiedCount; //合格巡检记录数
    private String recordDisqualifiedCount; //不合格巡检记录数
    private String recordCommonCount; //普通隐患巡检记录数
    private String recordSeriousCount; //重大隐患巡检记录数

    private int deviceCount;//设备数

    private int alertCount;//警报器数量
    private int warningCount;//警示器数量
    private int faultCount;//故障数量

    /**
     * Both lists are held by reference and are null until set.
     */
    private List<CheckRule> rules;
    private List<Photo> photos;

    private String pointUnbindQRcodeCount;//未绑定二维码的检查点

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

    public int getAgencyCount() {
        return agencyCount;
    }

    public void setAgencyCount(int agencyCount) {
        this.agencyCount = agencyCount;
    }

    public String getAgencyCountStr() {
        return agencyCountStr;
    }

    public void setAgencyCountStr(String agencyCountStr) {
        this.agencyCountStr = agencyCountStr;
    }

    public String getCheckPointCount() {
        return checkPointCount;
    }

    public void setCheckPointCount(String checkPointCount) {
        this.checkPointCount = checkPointCount;
    }

    public String getPointDangerCount() {
        return pointDangerCount;
    }

    public void setPointDangerCount(String pointDangerCount) {
        this.pointDangerCount = pointDangerCount;
    }

    public String getPointExpiredCount() {
        return pointExpiredCount;
    }

    public void setPointExpiredCount(String pointExpiredCount) {
        this.pointExpiredCount = pointExpiredCount;
    }

    public String getAgencyQualifiedCount() {
        return agencyQualifiedCount;
    }

    public void setAgencyQualifiedCount(String agencyQualifiedCount) {
        this.agencyQualifiedCount = agencyQualifiedCount;
    }

    public String getAgencyDisqualifiedCount() {
        return agencyDisqualifiedCount;
    }

    public void setAgencyDisqualifiedCount(String agencyDisqualifiedCount) {
        this.agencyDisqualifiedCount = agencyDisqualifiedCount;
    }

    public String getAgencyUnpreparedCount() {
        return agencyUnpreparedCount;
    }

    public void setAgencyUnpreparedCount(String agencyUnpreparedCount) {
        this.agencyUnpreparedCount = agencyUnpreparedCount;
    }

    public String getAgencyAlarmCount() {
        return agencyAlarmCount;
    }

    public void setAgencyAlarmCount(String agencyAlarmCount) {
        this.agencyAlarmCount = agencyAlarmCount;
    }

    public String getSecurityCount() {
        return securityCount;
    }

    public void setSecurityCount(String securityCount) {
        this.securityCount = securityCount;
    }

    /**
     * Returns the raw flag, so callers can see values other than 0 and 1.
     */
    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * Returns true only for exactly 1. For example, 1 gives true, while 0 (the default), 2 or -1
     * all give false.
     */
    public boolean isLeaf() {
        return isLeaf == 1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getDlevel() {
        return dlevel;
    }

    public void setDlevel(int dlevel) {
        this.dlevel = dlevel;
    }

    /**
     * The lowercase-d accessor pair reads and writes dLevel, not dlevel.
     */
    public int getdLevel() {
        return dLevel;
    }

    public void setdLevel(int dLevel) {
        this.dLevel = dLevel;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getSelfCheckRecordCount() {
        return selfCheckRecordCount;
    }

    public void setSelfCheckRecordCount(String selfCheckRecordCount) {
        this.selfCheckRecordCount = selfCheckRecordCount;
    }

    public String getRecordExpiredCount() {
        return recordExpiredCount;
    }

    public void setRecordExpiredCount(String recordExpiredCount) {
        this.recordExpiredCount = recordExpiredCount;
    }

    public int getRecordQualifiedPer() {
        return recordQualifiedPer;
    }

    public void setRecordQualifiedPer(int recordQualifiedPer) {
        this.recordQualifiedPer = recordQualifiedPer;
    }

    public String getRecordQualifiedCount() {
        return recordQualifiedCount;
    }

    public void setRecordQualifiedCount(String recordQualifiedCount) {
        this.recordQualifiedCount = recordQualifiedCount;
    }

    public String getRecordDisqualifiedCount() {
        return recordDisqualifiedCount;
    }

    public void setRecordDisqualifiedCount(String recordDisqualifiedCount) {
        this.recordDisqualifiedCount = recordDisqualifiedCount;
    }

    public String getRecordCommonCount() {
        return recordCommonCount;
    }

    public void setRecordCommonCount(String recordCommonCount) {
        this.recordCommonCount = recordCommonCount;
    }

    public String getRecordSeriousCount() {
        return recordSeriousCount;
    }

    public void setRecordSeriousCount(String recordSeriousCount) {
        this.recordSeriousCount = recordSeriousCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public void setAlertCount(int alertCount) {
        this.alertCount = alertCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public List<CheckRule> getRules() {
        return rules;
    }

    public void setRules(List<CheckRule> rules) {
        this.rules = rules;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    /**
     * Like the other String counts, this is passed through unchanged and is null until set.
     */
    public String getPointUnbindQRcodeCount() {
        return pointUnbindQRcodeCount;
    }

    public void setPointUnbindQRcodeCount(String pointUnbindQRcodeCount) {
        this.pointUnbindQRcodeCount = pointUnbindQRcodeCount;
    }
}
