/*
 * Holds one hidden-danger report: id and number, status name, a permission value, report type and
 * its name, report time, agency, address, mobile and email, a description, coordinates, a finish
 * flag, photos and the handling steps as ManageStep items. The id, number, status name,
 * permission, report type, agency id, address, mobile, email, description and coordinates have
 * setters, so those can be assembled on a new instance. The report type name, report time, agency
 * name, photos, steps and finish flag have getters only.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * One reported hidden danger (fire hazard): the report, its status and the handling steps.
 */
public class HiddenDanger extends BaseModel {
    private long dangerId;
    private String dangerNo;
    private String dangerStatusName;
    /**
     * A long, like the buttonPermission of GridTask and GridInspectTask. This class only stores
     * and returns it.
     */
    private long buttonPermission;
    /**
     * Has a setter, but reportTypeName beside it has none, so setting reportType leaves the name
     * as it was.
     */
    private long reportType;
    private String reportTypeName;
    private String reportTime;
    private long agencyId;
    private String agencyName;
    private String address;
    private String mobile;
    private String email;
    private String describe;
    /**
     * Both default to 0.0 until setLat and setLng are called.
     */
    private double lat;
    private double lng;
    private boolean finish;
    /**
     * Both lists are null on a new instance and have no setter, and their getters return the
     * stored references.
     */
    private List<Photo> photos;
    private List<ManageStep> manageSteps;

    public long getDangerId() {
        return dangerId;
    }

    public void setDangerId(long dangerId) {
        this.dangerId = dangerId;
    }

    public String getDangerNo() {
        return dangerNo;
    }

    public void setDangerNo(String dangerNo) {
        this.dangerNo = dangerNo;
    }

    public String getDangerStatusName() {
        return dangerStatusName;
    }

    public void setDangerStatusName(String dangerStatusName) {
        this.dangerStatusName = dangerStatusName;
    }

    public long getButtonPermission() {
        return buttonPermission;
    }

    public void setButtonPermission(long buttonPermission) {
        this.buttonPermission = buttonPermission;
    }

    public long getReportType() {
        return reportType;
    }

    public void setReportType(long reportType) {
        this.reportType = reportType;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public String getReportTime() {
        return reportTime;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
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

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<ManageStep> getManageSteps() {
        return manageSteps;
    }

    public boolean isFinish() {
        return finish;
    }
}
