/*
 * Base model for an inspection task, keyed by arrangeId. GridInspectTask extends it and fills
 * arrangeId, agencyId and agencyName through the setters here. The form table is named by tableId
 * together with tableVersion, both settable.
 */
package com.ixnomex.presenter.model;

/**
 * One inspection task of a plan: the arranged task, its agency and date, and the form table it is
 * filled in with.
 */
public class InspectTask extends BaseModel {
    private long arrangeId;
    private long agencyId;
    private String agencyName;
    private String taskDate;
    /**
     * isInspected and planType are int values with getters only, so they read 0 on a new instance.
     */
    private int isInspected;
    private int planType;
    /**
     * tableId and tableVersion are separate longs, and setting one leaves the other unchanged.
     */
    private long tableId;
    private long tableVersion;
    /**
     * Getter only; it stays false unless the field is loaded.
     */
    private boolean thisTime;

    public long getArrangeId() {
        return arrangeId;
    }

    public void setArrangeId(long arrangeId) {
        this.arrangeId = arrangeId;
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

    public String getTaskDate() {
        return taskDate;
    }

    public void setTaskDate(String taskDate) {
        this.taskDate = taskDate;
    }

    public int getIsInspected() {
        return isInspected;
    }

    public int getPlanType() {
        return planType;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public long getTableVersion() {
        return tableVersion;
    }

    public void setTableVersion(long tableVersion) {
        this.tableVersion = tableVersion;
    }

    public boolean isThisTime() {
        return thisTime;
    }
}
