package com.ixnomex.presenter.model;

/**
 * Model for one video monitor of an agency. Gson fills it from the server JSON, so the field names are
 * the JSON keys; the detail screen reads and writes them by name.
 */
public class Monitor extends BaseModel {
    private long monitorId;
    private String monitorName;
    private String videoId;
    private long agencyId;
    private String agencyName;
    private String mobile;
    private String text;
    private boolean isLeaf;

    public long getMonitorId() {
        return monitorId;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getVideoId() {
        return videoId;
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

    public String getMobile() {
        return mobile;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setLeaf(boolean leaf) {
        this.isLeaf = leaf;
    }
}
