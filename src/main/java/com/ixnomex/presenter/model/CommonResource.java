/*
 * Holds one public resource record: type and unit type ids with their names, user and certificate
 * codes, network type, owning agency, position and address text, province, city and district,
 * latitude and longitude, contact and mobile, a distance, a list of Device.DataUnit readings and
 * photos. Most numeric codes come with a ready-made name beside them, such as type with typeName
 * or networkType with networkTypeName, so a screen can show the name without a lookup. The class
 * has only the implicit no-argument constructor. An instance made with new starts with zero
 * numbers, null strings and null lists.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * Model for one public fire resource (hydrant, water source ...), possibly with a device on it. Gson
 * fills it from the server JSON, so the field names are the JSON keys; the detail screen reads and writes
 * them by name.
 */
public class CommonResource extends BaseModel {
    /**
     * Has a getter but no setter, so an instance built with new reports 0 here.
     */
    private long agencyPoiId;
    private long unitId;
    private int type;
    private String typeName;
    private int unitTypeId;
    private String unitTypeName;
    private String userCode;
    private String certificateCode;
    private int networkType;
    private String networkTypeName;
    private long agencyId;
    private String agencyName;
    private String position;
    /**
     * province, city and district have setters but no getters in this class, so code can write
     * them through it but cannot read them back through it.
     */
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Plain doubles with a default of 0.0, so an instance whose coordinates were never set reads
     * as the point 0,0.
     */
    private double lat;
    private double lng;
    private String contact;
    private String mobile;
    /**
     * An int with no setter, and nothing in this class derives it from lat and lng, so getDistance
     * returns the stored field value as is.
     */
    private int distance;
    /**
     * Readings reuse the nested Device.DataUnit type, a float value with its unit text. The field
     * is null until filled, so check it before iterating.
     */
    private List<Device.DataUnit> list;
    /**
     * Null on a new instance and has no setter here. The getter returns the stored list itself,
     * not a copy.
     */
    private List<Photo> photos;

    public long getAgencyPoiId() {
        return agencyPoiId;
    }

    public long getUnitId() {
        return unitId;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getUnitTypeId() {
        return unitTypeId;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public void setCertificateCode(String certificateCode) {
        this.certificateCode = certificateCode;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getNetworkTypeName() {
        return networkTypeName;
    }

    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getPosition() {
        return position;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getMobile() {
        return mobile;
    }

    public int getDistance() {
        return distance;
    }

    public List<Device.DataUnit> getList() {
        return list;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
