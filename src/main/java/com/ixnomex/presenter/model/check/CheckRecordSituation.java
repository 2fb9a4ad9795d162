/*
 * Holds patrol and self-check record figures for one check time: record counts by outcome and
 * hazard level, plus a qualified percentage. The record fields repeat those in
 * CheckAgencyStatInfo, but this class stands on its own and shares no state with it.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Description: 巡检、自查情况
 */
public class CheckRecordSituation extends BaseModel {

    /**
     * checkTime is a free-form String; no format is enforced or parsed here.
     */
    private String checkTime;
    private String selfCheckRecordCount; //自查记录总数
    private String recordExpiredCount; //过期巡检记录的数量
    /**
     * This is the only int field, so it reads 0 when unset, while every String field reads null.
     */
    private int recordQualifiedPer; //巡检记录合格百分比
    /**
     * The counts are not tied to recordQualifiedPer. For example, setting the qualified count to
     * "8" and the disqualified count to "2" leaves the percentage at whatever was last set, not
     * 80.
     */
    private String recordQualifiedCount; //合格巡检记录数
    private String recordDisqualifiedCount; //不合格巡检记录数
    private String recordCommonCount; //普通隐患巡检记录数
    private String recordSeriousCount; //重大隐患巡检记录数

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getSelfCheckRecordCount() {
        return selfCheckRecordCount;
    }

    public void setSelfCheckRecordCount(String selfCheckRecordCount) {
        this.selfCheckRecordCount = selfCheckRecordCount;
    }

    public String getRecordExpiredCount() {
        return recordExpiredCount;
    }

    public void setRecordExpiredCount(String recordExpiredCount) {
        this.recordExpiredCount = recordExpiredCount;
    }

    public int getRecordQualifiedPer() {
        return recordQualifiedPer;
    }

    public void setRecordQualifiedPer(int recordQualifiedPer) {
        this.recordQualifiedPer = recordQualifiedPer;
    }

    public String getRecordQualifiedCount() {
        return recordQualifiedCount;
    }

    public void setRecordQualifiedCount(String recordQualifiedCount) {
        this.recordQualifiedCount = recordQualifiedCount;
    }

    public String getRecordDisqualifiedCount() {
        return recordDisqualifiedCount;
    }

    public void setRecordDisqualifiedCount(String recordDisqualifiedCount) {
        this.recordDisqualifiedCount = recordDisqualifiedCount;
    }

    public String getRecordCommonCount() {
        return recordCommonCount;
    }

    public void setRecordCommonCount(String recordCommonCount) {
        this.recordCommonCount = recordCommonCount;
    }

    /**
     * Returns the stored String directly; a caller must handle null before parsing it.
     */
    public String getRecordSeriousCount() {
        return recordSeriousCount;
    }

    public void setRecordSeriousCount(String recordSeriousCount) {
        this.recordSeriousCount = recordSeriousCount;
    }
}
