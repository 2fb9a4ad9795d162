/*
 * Mutable holder for rule-level record figures: a rule id and name, checkpoint and record counts,
 * a validity flag, a level, display strings (title, message, button name and title name) and an
 * interval string. Several accessor names differ from their field names. A maintainer renaming a
 * field must therefore check the getter and setter names separately. Apart from isValid(), nothing
 * here derives a value.
 */
package com.ixnomex.presenter.model.check.zh;

import com.ixnomex.presenter.model.BaseModel;

public class ZHCheckRecordInfo extends BaseModel {
    private int checkPointCount;
    private String ruleName;
    private int recordDisqualifiedCount;
    private int recordQualifiedCount;
    private int recordExpiredCount;
    private long ruleId;
    /**
     * Unlike the other record counts this one is a String, so it can hold non-numeric text and has
     * no 0 default; when unset it reads as null.
     */
    private String recordNeedDealCount;
    /**
     * Read and written through getRecordNeedCheckCount and setRecordNeedCheckCount, not through
     * accessors named after this field.
     */
    private int pointNeedInspectCount;
    private int isValid;
    private int dLevel;
    private String titleName;
    private String buttonName;
    private String interval;

    private int selfCheckRecordCount;
    private String title;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelfCheckRecordCount() { return selfCheckRecordCount; }

    public void setSelfCheckRecordCount(int selfCheckRecordCount) {
        this.selfCheckRecordCount = selfCheckRecordCount;
    }

    public int getCheckPointCount() {
        return checkPointCount;
    }

    public void setCheckPointCount(int checkPointCount) {
        this.checkPointCount = checkPointCount;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    /**
     * The accessor names use a capital Q (DisQualified), while the field is spelled
     * recordDisqualifiedCount.
     */
    public int getRecordDisQualifiedCount() {
        return recordDisqualifiedCount;
    }

    public void setRecordDisQualifiedCount(int recordDisQualifiedCount) { this.recordDisqualifiedCount = recordDisQualifiedCount; }

    public int getRecordQualifiedCount() {
        return recordQualifiedCount;
    }

    public void setRecordQualifiedCount(int recordQualifiedCount) {
        this.recordQualifiedCount = recordQualifiedCount;
    }

    public int getRecordExpiredCount() {
        return recordExpiredCount;
    }

    public void setRecordExpiredCount(int recordExpiredCount) {
        this.recordExpiredCount = recordExpiredCount;
    }

    public long getRuleId() {
        return ruleId;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public String getRecordNeedDealCount() {
        return recordNeedDealCount;
    }

    public void setRecordNeedDealCount(String recordNeedDealCount) {
        this.recordNeedDealCount = recordNeedDealCount;
    }

    public int getRecordNeedCheckCount() { return pointNeedInspectCount; }

    public void setRecordNeedCheckCount(int pointNeedInspectCount) {
        this.pointNeedInspectCount = pointNeedInspectCount;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    /**
     * Returns true only when isValid is exactly 1. The int default of 0, or any other number,
     * gives false, while getIsValid() returns the raw value.
     */
    public boolean isValid() {
        return isValid == 1;
    }

    /**
     * The getter and setter spell it Dlevel, while the field is dLevel.
     */
    public int getDlevel() { return dLevel; }

    public void setDlevel(int dLevel) { this.dLevel = dLevel; }

    public String getTitleName() { return titleName; }

    public void setTitleName(String titleName) { this.titleName = titleName; }

    public String getButtonName() { return buttonName; }

    public void setButtonName(String buttonName) { this.buttonName = buttonName; }

    public String getInterval() { return interval; }

    public void setInterval(String interval) { this.interval = interval; }
}
