/*
 * Device count breakdown for one agency: a total plus collect, alone and fire device counts, each
 * held as an int and as a separate string, with the agency id, name and a leaf flag. Int and
 * string forms are set independently, and the string getters return null when unset, with no
 * fallback.
 */
package com.ixnomex.presenter.model;

public class DeviceCounts extends BaseModel {
    private long agencyId;
    private int deviceTotal;// 设备总数
    private int collectDeviceCount;// 单分离-双分离数
    private String collectDeviceCountStr;// 单分离-双分离数
    private int aloneDeviceCount;// 单体联网数
    private String aloneDeviceCountStr;// 单体联网数
    private int fireDeviceCount;// 消防用电
    private String fireDeviceCountStr;// 消防用电
    private String deviceTotalStr;// 设备总数
    /**
     * Stored as an int; isLeaf() treats only 1 as a leaf.
     */
    private int isLeaf;// 是否叶子节点
    private String agencyName;// 单位名称

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public void setDeviceTotal(int deviceTotal) {
        this.deviceTotal = deviceTotal;
    }

    public int getCollectDeviceCount() {
        return collectDeviceCount;
    }

    public void setCollectDeviceCount(int collectDeviceCount) {
        this.collectDeviceCount = collectDeviceCount;
    }

    /**
     * Returns the raw string, which may disagree with collectDeviceCount since neither setter
     * updates the other.
     */
    public String getCollectDeviceCountStr() {
        return collectDeviceCountStr;
    }

    public void setCollectDeviceCountStr(String collectDeviceCountStr) {
        this.collectDeviceCountStr = collectDeviceCountStr;
    }

    public int getAloneDeviceCount() {
        return aloneDeviceCount;
    }

    public void setAloneDeviceCount(int aloneDeviceCount) {
        this.aloneDeviceCount = aloneDeviceCount;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public int getFireDeviceCount() {
        return fireDeviceCount;
    }

    public void setFireDeviceCount(int fireDeviceCount) {
        this.fireDeviceCount = fireDeviceCount;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    /**
     * True only for isLeaf == 1; 0, 2 or any other value gives false.
     */
    public boolean isLeaf() {
        return isLeaf == 1;
    }

    public String getAloneDeviceCountStr() {
        return aloneDeviceCountStr;
    }

    public void setAloneDeviceCountStr(String aloneDeviceCountStr) {
        this.aloneDeviceCountStr = aloneDeviceCountStr;
    }

    public String getAgencyName() {
        return agencyName;
    }

    /**
     * agencyName is a String, so BaseModel.copy assigns it by reference along with the primitive
     * fields.
     */
    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getFireDeviceCountStr() {
        return fireDeviceCountStr;
    }

    public void setFireDeviceCountStr(String fireDeviceCountStr) {
        this.fireDeviceCountStr = fireDeviceCountStr;
    }

    /**
     * Not derived from deviceTotal; null until setDeviceTotalStr is called.
     */
    public String getDeviceTotalStr() {
        return deviceTotalStr;
    }

    public void setDeviceTotalStr(String deviceTotalStr) {
        this.deviceTotalStr = deviceTotalStr;
    }
}
