package com.ixnomex.presenter.model.trade;

import com.ixnomex.presenter.model.BaseModel;

/**
 * One tag with the number of agencies and users carrying it.
 */
public class TagCount extends BaseModel {
    private long tagId;
    private String tagName;
    private int agencyCount;
    private int userCount;

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getAgencyCount() {
        return agencyCount;
    }

    public int getUserCount() {
        return userCount;
    }
}
