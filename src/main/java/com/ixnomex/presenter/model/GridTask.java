/*
 * One class serves two shapes of data. The first is a task row: id, status, button permission,
 * grid user, agency, address, coordinates, deadline, finish flag and two hidden-danger counts. The
 * second is a grid user's overview: counts for the day and week with their deadlines, total,
 * complete and uncomplete counts, a completion value, two tag lists of GridTaskTag, and counts per
 * stage such as inspected, skipped, qualified, reported, transferred and closed. Every field has a
 * getter and none has a setter. An instance created with new therefore reads zeros, null strings,
 * null lists and false.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * Grid (mesh) task data. The same model carries one task row of a list (task id, agency, status,
 * hidden danger counts) and the task overview counts of a grid user (counts and tag lists).
 */
public class GridTask extends BaseModel {
    private int result;
    private long taskId;
    /**
     * A long here, while GridInspectTask keeps its status as an int taskStatus. The
     * GridInspectTask(GridTask) constructor does not copy it.
     */
    private long taskStatusId;
    private String taskStatusName;
    /**
     * Copied by GridInspectTask(GridTask) into that task's buttonPermission, together with taskId,
     * agency id and name, address and coordinates.
     */
    private long buttonPermission;
    private long gridUserId;
    private String gridUserName;
    private long agencyId;
    private String agencyName;
    private String address;
    private double lat;
    private double lng;
    private String deadline;
    private boolean finish;
    private int dangerCommonCount;
    private int dangerSeriousCount;
    /**
     * Each period count pairs with a deadline string. The deadline stays text and is not parsed
     * here.
     */
    private int taskInDayCount;
    private String deadlineInDay;
    private int taskInWeekCount;
    private String deadlineInWeek;
    private int taskCount;
    private int taskUnCompleteCount;
    private int taskCompleteCount;
    /**
     * An int with no setter. Nothing in this class computes it from taskCompleteCount and
     * taskCount, so it is returned exactly as loaded.
     */
    private int taskCompletePer;
    /**
     * Both tag lists are null when absent, and their getters return the stored lists, not copies.
     */
    private List<GridTaskTag> unCompleteTagList;
    private List<GridTaskTag> completeTagList;
    /**
     * The stage counts are independent ints and none is derived from another in this class. So
     * taskInspectedCount plus taskSkipCount is not checked against taskCount here.
     */
    private int taskInspectedCount;
    private int taskSkipCount;
    private int taskQualifiedCount;
    private int taskFirstQualifiedCount;
    private int taskSecondCount;
    private int taskSecondQualifiedCount;
    private int taskCommonCount;
    private int taskSeriousCount;
    private int taskReportCount;
    private int taskTransferCount;
    private int taskFeedbackCount;
    private int taskCloseCount;
    private int taskClosedCount;

    public int getResult() {
        return result;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getTaskStatusId() {
        return taskStatusId;
    }

    public String getTaskStatusName() {
        return taskStatusName;
    }

    public long getButtonPermission() {
        return buttonPermission;
    }

    public long getGridUserId() {
        return gridUserId;
    }

    public String getGridUserName() {
        return gridUserName;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getDangerCommonCount() {
        return dangerCommonCount;
    }

    public int getDangerSeriousCount() {
        return dangerSeriousCount;
    }

    public int getTaskInDayCount() {
        return taskInDayCount;
    }

    public String getDeadlineInDay() {
        return deadlineInDay;
    }

    public int getTaskInWeekCount() {
        return taskInWeekCount;
    }

    public String getDeadlineInWeek() {
        return deadlineInWeek;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getTaskUnCompleteCount() {
        return taskUnCompleteCount;
    }

    public int getTaskCompleteCount() {
        return taskCompleteCount;
    }

    public int getTaskCompletePer() {
        return taskCompletePer;
    }

    public List<GridTaskTag> getUnCompleteTagList() {
        return unCompleteTagList;
    }

    public List<GridTaskTag> getCompleteTagList() {
        return completeTagList;
    }

    public int getTaskInspectedCount() {
        return taskInspectedCount;
    }

    public int getTaskSkipCount() {
        return taskSkipCount;
    }

    public int getTaskQualifiedCount() {
        return taskQualifiedCount;
    }

    public int getTaskFirstQualifiedCount() {
        return taskFirstQualifiedCount;
    }

    public int getTaskSecondCount() {
        return taskSecondCount;
    }

    public int getTaskSecondQualifiedCount() {
        return taskSecondQualifiedCount;
    }

    public int getTaskCommonCount() {
        return taskCommonCount;
    }

    public int getTaskSeriousCount() {
        return taskSeriousCount;
    }

    public int getTaskReportCount() {
        return taskReportCount;
    }

    public int getTaskTransferCount() {
        return taskTransferCount;
    }

    public int getTaskFeedbackCount() {
        return taskFeedbackCount;
    }

    public int getTaskCloseCount() {
        return taskCloseCount;
    }

    public int getTaskClosedCount() {
        return taskClosedCount;
    }

    public boolean isFinish() {
        return finish;
    }
}
