/*
 * Adds two counts to Agency, checkRecordCount and checkPointCount. Both are kept as strings and
 * exposed through plain getters and setters.
 */
package com.ixnomex.presenter.model;

public class AgencyCount extends Agency {

    private String checkRecordCount;
    private String checkPointCount;

    public String getCheckRecordCount() {
        return checkRecordCount;
    }
    public void setCheckRecordCount(String checkRecordCount) {
        this.checkRecordCount = checkRecordCount;
    }

    public String getCheckPointCount() {
        return checkPointCount;
    }
    public void setCheckPointCount(String checkPointCount) {
        this.checkPointCount = checkPointCount;
    }
}
