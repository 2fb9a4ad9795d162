/*
 * Mutable model of one check point. It holds identity and type, QR code binding, configuration,
 * owning agency, location and contact, photos, rule references, per-item result groups, check
 * records, and counts and status strings from past checks. Name, type, address, contact,
 * coordinates, rule ids, result groups and binding have setters. Agency, photos, rules, records
 * and every counter have getters only. Two int flags, isBind and isOvertime, are also exposed as
 * booleans.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * One check (patrol) point: where it is, who is in charge, its QR code, its rules and its check
 * statistics. Only isBind exactly 1 counts as bound to a QR code.
 */
public class CheckPoint extends BaseModel {
    private long pointId;
    private String pointName;
    /**
     * The point type is held three ways: a single int id, its name and a string of ids. Each has
     * its own setter, and no method keeps them consistent.
     */
    private int pointTypeId;
    private String pointTypeName;
    private String pointTypeIds;
    private String qrCode;
    /**
     * Written raw by setIsBind but read only through isBind(), so a stored 2 reads as unbound;
     * there is no getter for the raw int.
     */
    private int isBind;
    private String configTime;
    private String configUserName;
    private long agencyId;
    private String agencyName;
    private String address;
    private String position;
    private String department;
    private String inChargeUserName;
    private String mobile;
    private double lat;
    private double lng;
    /**
     * photos, rules and checkRecords have no setters and are never initialised here, so each stays
     * null unless filled from outside; guard before iterating.
     */
    private List<Photo> photos;
    /**
     * Rules are likewise held as a single id, a string of ids, a name and a list of CheckRule
     * objects; setRuleId and setRuleIds change only their own field and leave rules untouched.
     */
    private long ruleId;
    private String ruleIds;
    private String ruleName;
    private String interval;
    private List<CheckRule> rules;
    /**
     * Result groups per check item; setCheckReqStaList stores the given list reference as is, so
     * later changes to that list show through getCheckReqStaList.
     */
    private List<CheckPointResult> checkReqStaList;
    private List<CheckRecord> checkRecords;
    private String checkStatus;
    /**
     * The getter for this field is getdLevel with a lowercase d, not getDLevel; callers must use
     * that exact name.
     */
    private int dLevel;
    private String cycle;
    /**
     * Readable raw through getIsOvertime and as a boolean through isOvertime(); a stored 2 gives 2
     * from the first and false from the second.
     */
    private int isOvertime;
    private String lastCheckTime;
    private long lastCheckUserId;
    private String lastCheckUserName;
    private long lastRecordId;
    /**
     * Counters are stored as given and never recomputed from checkRecords or from one another, so
     * nothing here ensures, for example, that qualified plus disqualified equals
     * selfCheckRecordCount.
     */
    private int selfCheckRecordCount;
    private int recordExpiredCount;
    private int recordQualifiedCount;
    private int recordDisqualifiedCount;
    private int recordQualifiedPer;
    private int dealRecordCount;
    private int itemNeedDealCount;
    private int recordItemCount;

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public int getPointTypeId() {
        return pointTypeId;
    }

    public void setPointTypeId(int pointTypeId) {
        this.pointTypeId = pointTypeId;
    }

    public String getPointTypeName() {
        return pointTypeName;
    }

    public void setPointTypeName(String pointTypeName) {
        this.pointTypeName = pointTypeName;
    }

    public String getPointTypeIds() {
        return pointTypeIds;
    }

    public void setPointTypeIds(String pointTypeIds) {
        this.pointTypeIds = pointTypeIds;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getConfigTime() {
        return configTime;
    }

    public void setConfigTime(String configTime) {
        this.configTime = configTime;
    }

    public String getConfigUserName() {
        return configUserName;
    }

    public void setConfigUserName(String configUserName) {
        this.configUserName = configUserName;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getInChargeUserName() {
        return inChargeUserName;
    }

    public void setInChargeUserName(String inChargeUserName) {
        this.inChargeUserName = inChargeUserName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleIds() {
        return ruleIds;
    }

    public void setRuleIds(String ruleIds) {
        this.ruleIds = ruleIds;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getInterval() {
        return interval;
    }

    public List<CheckRule> getRules() {
        return rules;
    }

    public List<CheckPointResult> getCheckReqStaList() {
        return checkReqStaList;
    }

    public void setCheckReqStaList(List<CheckPointResult> checkReqStaList) {
        this.checkReqStaList = checkReqStaList;
    }

    public List<CheckRecord> getCheckRecords() {
        return checkRecords;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public int getdLevel() {
        return dLevel;
    }

    public String getCycle() {
        return cycle;
    }

    public int getIsOvertime() {
        return isOvertime;
    }

    public String getLastCheckTime() {
        return lastCheckTime;
    }

    public long getLastCheckUserId() {
        return lastCheckUserId;
    }

    public String getLastCheckUserName() {
        return lastCheckUserName;
    }

    public long getLastRecordId() {
        return lastRecordId;
    }

    public int getSelfCheckRecordCount() {
        return selfCheckRecordCount;
    }

    public int getRecordExpiredCount() {
        return recordExpiredCount;
    }

    public int getRecordQualifiedCount() {
        return recordQualifiedCount;
    }

    public int getRecordDisqualifiedCount() {
        return recordDisqualifiedCount;
    }

    public int getRecordQualifiedPer() {
        return recordQualifiedPer;
    }

    public int getDealRecordCount() {
        return dealRecordCount;
    }

    public int getItemNeedDealCount() {
        return itemNeedDealCount;
    }

    public int getRecordItemCount() {
        return recordItemCount;
    }

    public boolean isBind() {
        return isBind == 1;
    }

    /**
     * Stores any int unchecked, so setIsBind(0) and setIsBind(5) both make isBind() false.
     */
    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    /**
     * True only when isOvertime is exactly 1.
     */
    public boolean isOvertime() {
        return isOvertime == 1;
    }
}
