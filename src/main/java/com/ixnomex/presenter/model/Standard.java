package com.ixnomex.presenter.model;

/**
 * One inspection standard (form): its id and name.
 */
public class Standard extends BaseModel {
    private long standardId;
    private String standardName;

    public long getStandardId() {
        return standardId;
    }

    public String getStandardName() {
        return standardName;
    }
}
