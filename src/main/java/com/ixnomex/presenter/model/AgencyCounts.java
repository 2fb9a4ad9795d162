/*
 * Holds one agency's breakdown of sub-agency counts by category: total, crowded, danger, key,
 * general and small. Each count is stored twice, as an int and as a parallel String. The setters
 * are independent, so nothing keeps the two forms in agreement. Unlike most models here, it does
 * not extend BaseModel.
 */
package com.ixnomex.presenter.model;

public class AgencyCounts {
    private long agencyId;

    private String agencyName;

    /**
     * Raw flag value. Only 1 means leaf, as isLeaf() checks below.
     */
    private int isLeaf;

    private int agencyTotal;
    /**
     * String form of agencyTotal. It is set separately and may differ from the int.
     */
    private String agencyTotalStr;

    /**
     * Each category below has an int count and a matching Str field. A caller that sets one should
     * set the other.
     */
    private int crowdedAgencyCount;
    private String crowdedAgencyCountStr;

    private int dangerAgencyCount;
    private String dangerAgencyCountStr;

    private int keyAgencyCount;
    private String keyAgencyCountStr;

    private int generalAgencyCount;
    private String generalAgencyCountStr;

    private int smallAgencyCount;
    private String smallAgencyCountStr;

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

    /**
     * Returns the raw flag, for example 2. isLeaf() turns it into a boolean.
     */
    public int getIsLeaf() {
        return isLeaf;
    }
    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }
    /**
     * True only when the flag is exactly 1. Values 0, 2 or -1 all give false.
     */
    public boolean isLeaf(){
        return this.isLeaf == 1;
    }

    public int getAgencyTotal() {
        return agencyTotal;
    }
    public void setAgencyTotal(int agencyTotal) {
        this.agencyTotal = agencyTotal;
    }

    public String getAgencyTotalStr() {
        return agencyTotalStr;
    }
    public void setAgencyTotalStr(String agencyTotalStr) {
        this.agencyTotalStr = agencyTotalStr;
    }

    public int getCrowdedAgencyCount() {
        return crowdedAgencyCount;
    }
    public void setCrowdedAgencyCount(int crowdedAgencyCount) {
        this.crowdedAgencyCount = crowdedAgencyCount;
    }

    public String getCrowdedAgencyCountStr() {
        return crowdedAgencyCountStr;
    }
    public void setCrowdedAgencyCountStr(String crowdedAgencyCountStr) {
        this.crowdedAgencyCountStr = crowdedAgencyCountStr;
    }

    public int getDangerAgencyCount() {
        return dangerAgencyCount;
    }
    public void setDangerAgencyCount(int dangerAgencyCount) {
        this.dangerAgencyCount = dangerAgencyCount;
    }

    public String getDangerAgencyCountStr() {
        return dangerAgencyCountStr;
    }
    public void setDangerAgencyCountStr(String dangerAgencyCountStr) {
        this.dangerAgencyCountStr = dangerAgencyCountStr;
    }

    public int getKeyAgencyCount() {
        return keyAgencyCount;
    }
    public void setKeyAgencyCount(int keyAgencyCount) {
        this.keyAgencyCount = keyAgencyCount;
    }

    public String getKeyAgencyCountStr() {
        return keyAgencyCountStr;
    }
    public void setKeyAgencyCountStr(String keyAgencyCountStr) {
        this.keyAgencyCountStr = keyAgencyCountStr;
    }

    public int getGeneralAgencyCount() {
        return generalAgencyCount;
    }
    public void setGeneralAgencyCount(int generalAgencyCount) {
        this.generalAgencyCount = generalAgencyCount;
    }

    public String getGeneralAgencyCountStr() {
        return generalAgencyCountStr;
    }
    public void setGeneralAgencyCountStr(String generalAgencyCountStr) {
        this.generalAgencyCountStr = generalAgencyCountStr;
    }

    public int getSmallAgencyCount() {
        return smallAgencyCount;
    }
    public void setSmallAgencyCount(int smallAgencyCount) {
        this.smallAgencyCount = smallAgencyCount;
    }

    public String getSmallAgencyCountStr() {
        return smallAgencyCountStr;
    }
    public void setSmallAgencyCountStr(String smallAgencyCountStr) {
        this.smallAgencyCountStr = smallAgencyCountStr;
    }
}
