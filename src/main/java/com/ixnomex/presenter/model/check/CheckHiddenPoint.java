/*
 * Holds five hazard-point counters for a checked scope: danger, common, serious, points not yet
 * inspected and expired. Each is a String that is passed through plain accessors without parsing.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Description: 隐患点(CheckHiddenPoint)
 */
public class CheckHiddenPoint extends BaseModel {

    /**
     * All five counters start as null. No code here relates pointDangerCount to the common and
     * serious counts, so each must be set on its own.
     */
    private String pointDangerCount;//重大隐患个数
    private String pointCommonCount;//一般隐患个数
    private String pointSeriousCount;//严重隐患
    private String pointNeedInspectedCount;//未巡检检查点个数
    private String pointExpiredCount;//逾期隐患个数

    public String getPointDangerCount() {
        return pointDangerCount;
    }

    public void setPointDangerCount(String pointDangerCount) {
        this.pointDangerCount = pointDangerCount;
    }

    public String getPointCommonCount() {
        return pointCommonCount;
    }

    public void setPointCommonCount(String pointCommonCount) {
        this.pointCommonCount = pointCommonCount;
    }

    public String getPointSeriousCount() {
        return pointSeriousCount;
    }

    public void setPointSeriousCount(String pointSeriousCount) {
        this.pointSeriousCount = pointSeriousCount;
    }

    /**
     * The field is spelled pointNeedInspectedCount, which differs from pointNeedInspectCount in
     * CheckPromptInfo; the two classes share no fields.
     */
    public String getPointNeedInspectedCount() {
        return pointNeedInspectedCount;
    }

    public void setPointNeedInspectedCount(String pointNeedInspectedCount) {
        this.pointNeedInspectedCount = pointNeedInspectedCount;
    }

    /**
     * Returns the stored String as is; a caller that wants a number has to parse it and deal with
     * null.
     */
    public String getPointExpiredCount() {
        return pointExpiredCount;
    }

    public void setPointExpiredCount(String pointExpiredCount) {
        this.pointExpiredCount = pointExpiredCount;
    }
}
