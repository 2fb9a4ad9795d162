/*
 * Holds alert, warning and fault device counts for one agency, along with its sub-agency count and
 * leaf flag. All fields are independent and set only through plain setters.
 */
package com.ixnomex.presenter.model;

public class AlarmAgencyInfo  extends BaseModel{

    private long agencyId;
    private String agencyName;
    /**
     * Stored as an int and, separately, as agencyCountStr. The two are not kept in sync.
     */
    private int agencyCount;

    private String agencyCountStr;
    private int alertDeviceCount;
    private int warningDeviceCount;
    private int faultDeviceCount;
    /**
     * Raw integer flag. This class has no boolean helper, unlike AgencyCounts.isLeaf().
     */
    private int isLeaf;

    public long getAgencyId() {
        return agencyId;
    }
    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public int getIsLeaf() {
        return isLeaf;
    }
    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * The three device counts are separate. No total is derived from them here.
     */
    public int getAlertDeviceCount() {
        return alertDeviceCount;
    }
    public void setAlertDeviceCount(int alertDeviceCount) {
        this.alertDeviceCount = alertDeviceCount;
    }

    public int getFaultDeviceCount() {
        return faultDeviceCount;
    }
    public void setFaultDeviceCount(int faultDeviceCount) {
        this.faultDeviceCount = faultDeviceCount;
    }

    public int getWarningDeviceCount() {
        return warningDeviceCount;
    }
    public void setWarningDeviceCount(int warningDeviceCount) {
        this.warningDeviceCount = warningDeviceCount;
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
}
