/*
 * Acts as a mutable carrier that a caller fills to describe how one bind request is handled. Every
 * field has a getter and a setter and no value is checked, so the object holds exactly what was
 * set. Unset fields read as 0, 0.0 or null.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.BaseModel;

/**
 * How a bind request is handled (manageType): the record, the target agency and the agency data
 * sent with it.
 */
public class SCheckHandleBindRecord extends BaseModel {
    /**
     * Kept as a raw int with no values defined or checked here, so the meaning of each number lies
     * with the code that sets and reads it.
     */
    private int manageType;
    private long recordId;
    /**
     * Defaults to 0 until set; nothing here ties it to recordId or to agencyName.
     */
    private long targetAgencyId;
    private String agencyName;
    private String address;
    private double lat;
    private double lng;
    private String contact;
    private String mobile;
    /**
     * Stored and returned as a plain string, which is not parsed or validated here.
     */
    private String delUrl;
    private String describe;

    public int getManageType() {
        return manageType;
    }

    public void setManageType(int manageType) {
        this.manageType = manageType;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getTargetAgencyId() {
        return targetAgencyId;
    }

    public void setTargetAgencyId(long targetAgencyId) {
        this.targetAgencyId = targetAgencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getDelUrl() {
        return delUrl;
    }

    public void setDelUrl(String delUrl) {
        this.delUrl = delUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
