/*
 * Extends InspectTask with the address, contact, coordinates, level and source names, assigned
 * user, status, plan, device and alert counts, finish and overtime flags, a skip record and
 * handling steps of a grid task. The two converting constructors put the task id, agency name and
 * agency id into the inherited fields through InspectTask's setters. They keep address and
 * coordinates in fields of this class. Only address and buttonPermission have setters here, so
 * every other field keeps its default after either constructor.
 */
package com.ixnomex.presenter.model;

import com.ixnomex.presenter.model.mesh.MeshInspectionSkip;

import java.util.List;

/**
 * One grid (mesh) inspection task, as shown on the task detail screen. Built from a GridTask or a
 * GridAgency row, it carries that row's task id as arrangeId, which the detail screen loads.
 */
public class GridInspectTask extends InspectTask {
    private String address;
    private String contact;
    private String mobile;
    private double lat;
    private double lng;
    private String levelName;
    private String sourceName;
    private long userId;
    private String userName;
    /**
     * Copied from GridTask by the first constructor only. An instance built from GridAgency keeps
     * 0 here until setButtonPermission is called.
     */
    private long buttonPermission;
    private int taskStatus;
    private String taskStatusName;
    private long planId;
    private String planTypeName;
    /**
     * The four counts have getters only, so they read 0 on any instance made by one of the
     * constructors.
     */
    private int deviceCount;
    private int alertCount;
    private int warningCount;
    private int faultCount;
    private boolean finish;
    private boolean overTime;
    /**
     * inspectionSkip and manageSteps have no setters and are null on a constructed instance, so
     * check them before use.
     */
    private MeshInspectionSkip inspectionSkip;
    private List<ManageStep> manageSteps;

    public GridInspectTask() {
    }

    public GridInspectTask(GridTask task) {
        // The task id goes into the inherited arrangeId through setArrangeId, because this class
        // declares no task id field of its own.
        setArrangeId(task.getTaskId());
        setAgencyName(task.getAgencyName());
        setAgencyId(task.getAgencyId());
        this.address = task.getAddress();
        this.lat = task.getLat();
        this.lng = task.getLng();
        this.buttonPermission = task.getButtonPermission();
    }

    /**
     * Does the same copy as the GridTask constructor but takes no button permission, leaving that
     * field at 0.
     */
    public GridInspectTask(GridAgency agency) {
        setArrangeId(agency.getTaskId());
        setAgencyName(agency.getAgencyName());
        setAgencyId(agency.getAgencyId());
        this.address = agency.getAddress();
        this.lat = agency.getLat();
        this.lng = agency.getLng();
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getButtonPermission() {
        return buttonPermission;
    }

    public void setButtonPermission(long buttonPermission) {
        this.buttonPermission = buttonPermission;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public long getPlanId() {
        return planId;
    }

    public String getPlanTypeName() {
        return planTypeName;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public int getFaultCount() {
        return faultCount;
    }

    public MeshInspectionSkip getInspectionSkip() {
        return inspectionSkip;
    }

    public List<ManageStep> getManageSteps() {
        return manageSteps;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isOverTime() {
        return overTime;
    }
}
