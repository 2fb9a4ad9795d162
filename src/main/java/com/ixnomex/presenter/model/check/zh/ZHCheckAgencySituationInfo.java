/*
 * Mutable holder for agency-level data: an id and name, six counts each kept twice (as an int and
 * as a String), a leaf flag and a unit-type code. The class computes and checks nothing. Callers
 * fill it through the setters and read it back through the getters. The int and String form of
 * each count sit in separate fields, so keeping them in agreement is up to whoever sets them.
 * isLeaf() is the only accessor that derives a value instead of returning a field as stored.
 */
package com.ixnomex.presenter.model.check.zh;

import com.ixnomex.presenter.model.BaseModel;

public class ZHCheckAgencySituationInfo extends BaseModel{
    private long agencyId;
    private String agencyName;
    /**
     * agencyCount and agencyCountStr are independent. setAgencyCount(5) leaves agencyCountStr
     * untouched, so a caller that fills only one form gets 0 or null from the other getter. The
     * same pairing holds for the hidden, remediation, expired, alarm and qualified counts below.
     */
    private int agencyCount;
    private String agencyCountStr;
    private String agencyExistHiddenCountStr;
    private int agencyExistHiddenCount;
    private String agencyCompleteRemediationCountStr;
    private int agencyCompleteRemediationCount;
    private String agencyExpiredCountStr;
    private int agencyExpiredCount;
    private String agencyAlarmCountStr;
    private int agencyAlarmCount;
    private String agencyQualifiedCountStr;
    private int agencyQualifiedCount;
    /**
     * Stored as a raw int. isLeaf() treats only 1 as true, so 0, 2 or -1 all read as false, while
     * getIsLeaf() returns the stored number unchanged.
     */
    private int isLeaf;
    private int searchCheckAgencyUnitType;

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long id) {
        this.agencyId = id;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String name) {
        this.agencyName = name;
    }

    public int getAgencyCount() { return agencyCount; }

    public void setAgencyCount(int agencyCount) {
        this.agencyCount = agencyCount;
    }

    public String getAgencyCountStr() { return agencyCountStr; }

    public void setAgencyCountStr(String agencyCountStr) {
        this.agencyCountStr = agencyCountStr;
    }

    public String getAgencyExistHiddenCountStr() { return agencyExistHiddenCountStr; }

    public void setAgencyExistHiddenCountStr(String agencyExistHiddenCountStr) {
        this.agencyExistHiddenCountStr = agencyExistHiddenCountStr;
    }

    public int getAgencyExistHiddenCount() { return agencyExistHiddenCount; }

    public void setAgencyExistHiddenCount(int agencyExistHiddenCount) {
        this.agencyExistHiddenCount = agencyExistHiddenCount;
    }

    public String getAgencyCompleteRemediationCountStr() { return agencyCompleteRemediationCountStr; }

    public void setAgencyCompleteRemediationCountStr(String agencyCompleteRemediationCountStr) {
        this.agencyCompleteRemediationCountStr = agencyCompleteRemediationCountStr;
    }

    public int getAgencyCompleteRemediationCount() { return agencyCompleteRemediationCount; }

    public void setAgencyCompleteRemediationCount(int agencyCompleteRemediationCount) {
        this.agencyCompleteRemediationCount = agencyCompleteRemediationCount;
    }

    public String getAgencyExpiredCountStr() { return agencyExpiredCountStr; }

    public void setAgencyExpiredCountStr(String agencyExpiredCountStr) {
        this.agencyExpiredCountStr = agencyExpiredCountStr;
    }

    public int getAgencyExpiredCount() { return agencyExpiredCount; }

    public void setAgencyExpiredCount(int agencyExpiredCount) {
        this.agencyExpiredCount = agencyExpiredCount;
    }

    public String getAgencyAlarmCountStr() { return agencyAlarmCountStr; }

    public void setAgencyAlarmCountStr(String agencyAlarmCountStr) {
        this.agencyAlarmCountStr = agencyAlarmCountStr;
    }

    public int getAgencyAlarmCount() { return agencyAlarmCount; }

    public void setAgencyAlarmCount(int agencyAlarmCount) {
        this.agencyAlarmCount = agencyAlarmCount;
    }

    public String getAgencyQualifiedCountStr() {return agencyQualifiedCountStr; }

    public void setAgencyQualifiedCountStr(String agencyQualifiedCountStr) {
        this.agencyQualifiedCountStr = agencyQualifiedCountStr;
    }

    public int getAgencyQualifiedCount() { return agencyQualifiedCount; }

    public void setAgencyQualifiedCount(int agencyQualifiedCount) {
        this.agencyQualifiedCount = agencyQualifiedCount;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * Returns true only when the stored value is exactly 1. A model whose flag was never set reads
     * as not a leaf, because the int defaults to 0.
     */
    public boolean isLeaf() {
        return isLeaf == 1;
    }

    /**
     * Returns the stored code as it is; this class gives it no meaning and does no range check.
     */
    public int getSearchCheckAgencyUnitType() {
        return searchCheckAgencyUnitType;
    }

    public void setSearchCheckAgencyUnitType(int searchCheckAgencyUnitType) {
        this.searchCheckAgencyUnitType = searchCheckAgencyUnitType;
    }
}
