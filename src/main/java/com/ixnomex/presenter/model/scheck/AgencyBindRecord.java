/*
 * Carries one bind request between the screens and the server. The agency details, location,
 * applicant, description and grid fields have setters, so a caller can fill in or edit the
 * request. recordId, remarks, dealDesc, statusId, stamp, buttonPermission and photos can only be
 * read and keep the values the object was created with.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * One request to bind a small agency to a grid: the agency, the applicant, where it is, and the
 * handling state. buttonPermission holds one bit per allowed action.
 */
public class AgencyBindRecord extends BaseModel {
    private long recordId;
    private String agencyName;
    private String address;
    /**
     * lat and lng default to 0.0 until set, and nothing here checks their range.
     */
    private double lat;
    private double lng;
    private String applicant;
    private String mobile;
    private String describe;
    /**
     * gridId and gridName are set separately, and nothing here keeps them matching.
     */
    private long gridId;
    private String gridName;
    private String remarks;
    private String dealDesc;
    private int statusId;
    private String stamp;
    /**
     * The permission bits are not decoded here: getButtonPermission returns the raw int. An int
     * holds at most 32 such bits, and the default 0 sets none.
     */
    private int buttonPermission;
    private List<Photo> photos;

    public long getRecordId() {
        return recordId;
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

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getGridId() {
        return gridId;
    }

    public void setGridId(long gridId) {
        this.gridId = gridId;
    }

    public String getGridName() {
        return gridName;
    }

    public void setGridName(String gridName) {
        this.gridName = gridName;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDealDesc() {
        return dealDesc;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getStamp() {
        return stamp;
    }

    public int getButtonPermission() {
        return buttonPermission;
    }

    /**
     * Returns the stored list itself, which is null if never filled.
     */
    public List<Photo> getPhotos() {
        return photos;
    }
}
