/*
 * Carries one check rule as read-only data: every field has a getter and none has a setter. Time,
 * window and unit values stay strings or raw numbers, so any parsing or unit conversion is left to
 * callers.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.User;

import java.util.List;

/**
 * One check (patrol) rule: its cycle, time window, validity windows, the days without check
 * (noCheckDate, one bit per day) and the points and users it covers.
 */
public class CheckRule extends BaseModel {
    private long ruleId;
    private String ruleName;
    private boolean valid;
    private String message;
    private int cycle;
    private String cycleUnitStr;
    private String startTime;
    private String endTime;
    private int preEffective;
    private String preEffectiveUnitStr;
    private int postEffective;
    private String postEffectiveUnitStr;
    /**
     * The day bits are not decoded here, so callers test them on the raw value. A long holds at
     * most 64 of them, and the default 0 sets none.
     */
    private long noCheckDate;
    /**
     * These counts are stored apart from checkPoints and users, and nothing here keeps them equal
     * to the list sizes. A list left unset is null while its count reads 0.
     */
    private int checkPointCount;
    private int userCount;
    private List<CheckPoint> checkPoints;
    private List<User> users;

    public long getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getMessage() {
        return message;
    }

    public int getCycle() {
        return cycle;
    }

    public String getCycleUnitStr() {
        return cycleUnitStr;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPreEffective() {
        return preEffective;
    }

    public String getPreEffectiveUnitStr() {
        return preEffectiveUnitStr;
    }

    public int getPostEffective() {
        return postEffective;
    }

    public String getPostEffectiveUnitStr() {
        return postEffectiveUnitStr;
    }

    public long getNoCheckDate() {
        return noCheckDate;
    }

    public int getCheckPointCount() {
        return checkPointCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public List<CheckPoint> getCheckPoints() {
        return checkPoints;
    }

    public List<User> getUsers() {
        return users;
    }

    public boolean isValid() {
        return valid;
    }
}
