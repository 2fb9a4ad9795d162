/*
 * Read-only record of one to-do item: ids of the item and its current step, type and status text,
 * the source it came from, sender, description, four time strings and a permission value, plus
 * read, finished and overdue flags and a list of ManageStep steps. No field has a setter, so every
 * value comes from outside the class's methods, and each getter returns its field unchanged.
 */
package com.ixnomex.presenter.model;

import java.util.List;

/**
 * One to-do item of the current user: what it is, where it comes from (source), its time limits and
 * its handling steps.
 */
public class Todo extends BaseModel {
    private long todoId;
    private long stepId;
    private int todoType;
    private String todoTypeName;
    private String todoName;
    private String todoStatusName;
    private long sourceId;
    private int sourceType;
    private String source;
    private String sourceInfo;
    private String sendUserName;
    private String describe;
    /**
     * The four times are kept as raw strings; nothing here parses, compares or orders them, so
     * overTime is taken as given rather than worked out from limitTime.
     */
    private String downTime;
    private String limitTime;
    private String startTime;
    private String endTime;
    private long managePermassion;
    /**
     * Unlike the booleans below, isRead is an int returned raw by getIsRead, with no boolean
     * helper.
     */
    private int isRead;
    private boolean finish;
    private boolean overTime;
    private List<ManageStep> todoSteps;

    public long getTodoId() {
        return todoId;
    }

    public long getStepId() {
        return stepId;
    }

    public int getTodoType() {
        return todoType;
    }

    public String getTodoTypeName() {
        return todoTypeName;
    }

    public String getTodoName() {
        return todoName;
    }

    public String getTodoStatusName() {
        return todoStatusName;
    }

    public long getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSource() {
        return source;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDownTime() {
        return downTime;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getManagePermassion() {
        return managePermassion;
    }

    public int getIsRead() {
        return isRead;
    }

    public List<ManageStep> getTodoSteps() {
        return todoSteps;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isOverTime() {
        return overTime;
    }
}
