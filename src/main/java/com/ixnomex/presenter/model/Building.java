package com.ixnomex.presenter.model;

/**
 * Model for one building of an agency. Gson fills it from the server JSON, so the field names are the
 * JSON keys; the detail screen reads and writes them by name. isLeaf tells whether the owning agency is a
 * leaf agency (only then may buildings be edited there).
 */
public class Building extends BaseModel {
    private long buildingId;
    private String buildingName;
    private long agencyId;
    private String agencyName;
    private String province;
    private String city;
    private String district;
    private String address;
    private double lat;
    private double lng;
    private int topFloor;
    private int bottomFloor;
    private boolean isLeaf;

    public long getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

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

    public int getTopFloor() {
        return topFloor;
    }

    public void setTopFloor(int topFloor) {
        this.topFloor = topFloor;
    }

    public int getBottomFloor() {
        return bottomFloor;
    }

    public void setBottomFloor(int bottomFloor) {
        this.bottomFloor = bottomFloor;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        this.isLeaf = leaf;
    }
}
