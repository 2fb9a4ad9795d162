/*
 * Carries one check record: the point fields, who checked and when, the result fields, the
 * location, photos, per-item results and the deal result. Only the record id, point id, point
 * name, check time, check user id and check user name have setters, so a caller building or
 * editing a record can change just those. The other fields keep the values the object was created
 * with. Two booleans sit beside the raw data: isNormal() derives from an int, while
 * getIsNormalResult() and idDealShow() return stored flags.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * One check (patrol) record of a check point: who checked when, the result and how it was dealt with.
 */
public class CheckRecord extends BaseModel {
    private long recordId;
    private long pointId;
    private String pointName;
    private long pointTypeId;
    private String pointTypeName;
    private String position;
    private String ruleName;
    private String checkTime;
    private long checkUserId;
    private String checkUserName;
    private String checkStatus;
    private String resultName;
    /**
     * isNormalResult is a separate stored flag, not derived from the int isNormal, so the two can
     * disagree.
     */
    private boolean isNormalResult;
    /**
     * Read only through isNormal(): 1 gives true, while 0 (the default), 2 or -1 all give false.
     */
    private int isNormal;
    private int dLevel;
    private String describe;
    private double lat;
    private double lng;
    private List<Photo> photos;
    private List<CheckPointResult> checkReqStaItem;
    private CheckDealResult dealResult;
    private boolean dealShow;
    private long tableId;
    private int tableVersion;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getPointId() {
        return pointId;
    }

    public void setPointId(long pointId) {
        this.pointId = pointId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public long getPointTypeId() {
        return pointTypeId;
    }

    public String getPointTypeName() {
        return pointTypeName;
    }

    public String getPosition() {
        return position;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckUserId(long checkUserId) {
        this.checkUserId = checkUserId;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getResultName() {
        return resultName;
    }

    public boolean getIsNormalResult() {
        return isNormalResult;
    }

    public int getdLevel() {
        return dLevel;
    }

    public String getDescribe() {
        return describe;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this record;
     * a list never filled is null, and so is the deal result.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public List<CheckPointResult> getCheckReqStaItem() {
        return checkReqStaItem;
    }

    public CheckDealResult getDealResult() {
        return dealResult;
    }

    public long getTableId() {
        return tableId;
    }

    public int getTableVersion() {
        return tableVersion;
    }

    /**
     * True only when isNormal is exactly 1 (checked in time).
     */
    public boolean isNormal() {
        return isNormal == 1;
    }

    /**
     * Whether the record still offers the deal button.
     */
    public boolean idDealShow() {
        return dealShow;
    }
}
