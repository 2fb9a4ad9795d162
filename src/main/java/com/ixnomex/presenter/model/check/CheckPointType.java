/*
 * Holds one check point type's id, name and three point counts as read-only data, since the class
 * has getters only; a count never given reads as 0.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

/**
 * One check point type with its point counts.
 */
public class CheckPointType extends BaseModel {
    private long id;
    private String name;
    /**
     * The three counts are stored independently; nothing here derives one from another or checks
     * that the danger or expired count stays within checkPointCount.
     */
    private int checkPointCount;
    private int pointDangerCount;
    private int pointExpiredCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCheckPointCount() {
        return checkPointCount;
    }

    public int getPointDangerCount() {
        return pointDangerCount;
    }

    public int getPointExpiredCount() {
        return pointExpiredCount;
    }
}
