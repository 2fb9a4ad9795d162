/*
 * Mutable holder for a public device's name, type id, owning agency id, address, coordinates and
 * description, each with a plain getter and setter that does no checking.
 */
package com.ixnomex.presenter.model;

/**
 * A public fire device to be added: name, type, agency, place and description.
 */
public class PublicDevice extends BaseModel {
    private String deviceName;
    /**
     * Primitive ids default to 0 when never set, and neither setter rejects 0 or negative values.
     */
    private int publicDeviceTypeId;
    private long agencyId;
    private String address;
    /**
     * lat and lng default to 0.0, so by these fields alone an unset position cannot be told apart
     * from the point 0,0.
     */
    private double lat;
    private double lng;
    private String describe;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getPublicDeviceTypeId() {
        return publicDeviceTypeId;
    }

    public void setPublicDeviceTypeId(int publicDeviceTypeId) {
        this.publicDeviceTypeId = publicDeviceTypeId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
