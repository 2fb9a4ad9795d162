/*
 * Carries one check user with his agency, contact, rules and week and month task counts. Only
 * userId and userAccount have setters, so those two are the only fields a caller can change after
 * creation.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

import java.util.List;

/**
 * One check (patrol) user with the rules he follows and his task counts.
 */
public class CheckUser extends BaseModel {
    private long userId;
    private String userAccount;
    private String name;
    private long agencyId;
    private String agencyName;
    private String mobile;
    /**
     * getRules returns this list itself, so changes made through it show in this object; it is
     * null when never filled.
     */
    private List<CheckRule> rules;
    private int checkPointCount;
    /**
     * Week and month counts are separate stored values. None is computed from the rules list, and
     * nothing here checks that a week count stays within its month count.
     */
    private int taskInWeekCount;
    private int taskInMonthCount;
    private int disqualifiedInWeekCount;
    private int disqualifiedInMonthCount;
    private int expiredInWeekCount;
    private int expiredInMonthCount;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getName() {
        return name;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getMobile() {
        return mobile;
    }

    public List<CheckRule> getRules() {
        return rules;
    }

    public int getCheckPointCount() {
        return checkPointCount;
    }

    public int getTaskInWeekCount() {
        return taskInWeekCount;
    }

    public int getTaskInMonthCount() {
        return taskInMonthCount;
    }

    public int getDisqualifiedInWeekCount() {
        return disqualifiedInWeekCount;
    }

    public int getDisqualifiedInMonthCount() {
        return disqualifiedInMonthCount;
    }

    public int getExpiredInWeekCount() {
        return expiredInWeekCount;
    }

    public int getExpiredInMonthCount() {
        return expiredInMonthCount;
    }
}
