/*
 * Read-only record of one penalty of an inspection case, also reused for per-agency penalty
 * counts. It exposes only getters, and keeps the count and the amount as text.
 */
package com.ixnomex.presenter.model.supervision;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.from.StandardForm;

import java.util.List;

/**
 * One penalty of an inspection case, or in the agency list the count of an agency's penalties.
 * dangerCount stays null when the server leaves it out.
 */
public class InspectionPenalize extends BaseModel {
    private long id;
    private long taskId;
    private long agencyId;
    private String agencyName;
    private String userName;
    private String count;
    private String stamp;
    private String desc;
    private String method;
    /**
     * The amount is held as text, so callers must parse it and cope with null.
     */
    private String money;
    /**
     * Boxed, unlike the other numeric fields, so a missing value stays distinct from 0; unboxing
     * it without a null check would throw.
     */
    private Integer dangerCount;
    /**
     * 0 when never filled, which reads the same as not revoked.
     */
    private int isRevoked;
    /**
     * Forms attached to the penalty; may be null.
     */
    private List<StandardForm> standardFormList;

    public long getId() {
        return id;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCount() {
        return count;
    }

    public String getStamp() {
        return stamp;
    }

    public String getDesc() {
        return desc;
    }

    public String getMethod() {
        return method;
    }

    public String getMoney() {
        return money;
    }

    public Integer getDangerCount() {
        return dangerCount;
    }

    public int getIsRevoked() {
        return isRevoked;
    }

    public List<StandardForm> getStandardFormList() {
        return standardFormList;
    }
}
