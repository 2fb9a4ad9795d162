/*
 * Holds one agency record, with getters for every field and setters for most; director, levelName
 * and the count and total fields have getters only. The int flags isLeaf and isEnterprise become
 * booleans by comparing with 1. Equality and hashing both use agencyId alone, so two instances
 * with the same id but different names are equal. Changing the id of an instance already used as a
 * HashSet element or HashMap key would hide it from lookup.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * Model for one agency (unit). Gson fills it from the server JSON, so the field names are the JSON keys.
 * The detail screen reads and writes the fields by name; contact_ with contact_Extra_ holds the repeated
 * contact rows of that screen. Two agencies are equal when their ids are equal.
 */
public class Agency extends BaseModel {
    /**
     * Sole input to equals and hashCode.
     */
    private long agencyId;
    private String agencyName;
    private long parentId;
    private String parentName;
    private int agencyType;
    private String agencyTypeName;
    /**
     * Stored as an int flag; getIsLeaf returns the raw value and isLeaf() the boolean.
     */
    private int isLeaf;
    private int isEnterprise;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Coordinates in degrees; 0 when not set.
     */
    private double lat;
    private double lng;
    private String contact;
    private String mobile;
    private String contact_;
    private List<String> contact_Extra_;
    /**
     * Typed list of contact and mobile pairs, separate from the string list contact_Extra_; this
     * class does not convert between the two.
     */
    private List<CM> contactExtra;
    private String director;
    private String levelName;
    private List<Photo> photos;
    private int agencyCount;
    /**
     * The Str fields sit beside their int counterparts and are not derived from them here.
     */
    private String agencyCountStr;
    private int agencyTotal;
    private int deviceCount;
    private String deviceCountStr;
    private int deviceTotal;
    private String deviceTotalStr;

    public long getAgencyId() {
        return agencyId;
    }

    /**
     * Changing the id changes both equality and the hash.
     */
    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public int getAgencyType() {
        return agencyType;
    }

    public void setAgencyType(int agencyType) {
        this.agencyType = agencyType;
    }

    public String getAgencyTypeName() {
        return agencyTypeName;
    }

    public void setAgencyTypeName(String agencyTypeName) {
        this.agencyTypeName = agencyTypeName;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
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

    public String getContact_() {
        return contact_;
    }

    public void setContact_(String contact_) {
        this.contact_ = contact_;
    }

    public List<String> getContact_Extra_() {
        return contact_Extra_;
    }

    public void setContact_Extra_(List<String> contact_Extra_) {
        this.contact_Extra_ = contact_Extra_;
    }

    public List<CM> getContactExtra() {
        return contactExtra;
    }

    public void setContactExtra(List<CM> contactExtra) {
        this.contactExtra = contactExtra;
    }

    public String getDirector() {
        return director;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public int getAgencyCount() {
        return agencyCount;
    }

    public String getAgencyCountStr() {
        return agencyCountStr;
    }

    public int getAgencyTotal() {
        return agencyTotal;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public String getDeviceCountStr() {
        return deviceCountStr;
    }

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public String getDeviceTotalStr() {
        return deviceTotalStr;
    }

    /**
     * True only when isLeaf is exactly 1.
     */
    public boolean isLeaf() {
        // Any other value, such as the 0 an unset field holds or a 2, gives false.
        return isLeaf == 1;
    }

    /**
     * True only when isEnterprise is exactly 1.
     */
    public boolean isEnterprise() {
        return isEnterprise == 1;
    }

    @Override
    public boolean equals(Object obj) {
        // Null is rejected before the cast below can run.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Exact class match: an instance of a subclass never equals a plain Agency, even when the
        // ids are the same.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        return agencyId == ((Agency) obj).agencyId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does; e.g. id 5 gives 5, and
        // id 4294967296 (2^32) gives 1.
        return (int) (agencyId ^ (agencyId >>> 32));
    }
}
