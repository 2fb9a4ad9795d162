package com.ixnomex.presenter.model;

/**
 * A plan related to another plan: id, type, level, name and who made it.
 */
public class RelevantPlan extends BaseModel {
    private long planId;
    private int planType;
    private int levelId;
    private String planName;
    private String agencyName;
    private String userName;

    public long getPlanId() {
        return planId;
    }

    public int getPlanType() {
        return planType;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getUserName() {
        return userName;
    }
}
