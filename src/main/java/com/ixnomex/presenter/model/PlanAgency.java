/*
 * Extends Agency with the range an entry covers: a type code, which by convention holds one of the
 * two constants here, plus the name and id of the covered object.
 */
package com.ixnomex.presenter.model;

public class PlanAgency extends Agency {
    /**
     * The setter accepts any int. A fresh instance holds 0, which matches neither constant.
     */
    private int     rangeType; //应急范围类型 1 单位 2 人员
    public static final int PLAN_RANGE_TYPE_AGENCY = 1;
    public static final int PLAN_RANGE_TYPE_PEOPLE = 2;

    private String  rangeName; //应急范围对象
    private long    rangeId; //应急范围对象

    public int getRangeType() {
        return rangeType;
    }

    public void setRangeType(int rangeType) {
        this.rangeType = rangeType;
    }

    public String getRangeName() {
        return rangeName;
    }

    public void setRangeName(String rangeName) {
        this.rangeName = rangeName;
    }

    public long getRangeId() {
        return rangeId;
    }

    public void setRangeId(long rangeId) {
        this.rangeId = rangeId;
    }
}
