package com.ixnomex.presenter.model;

/**
 * One filled inspection record: the form (standard) filled, by whom, for which agency and when.
 */
public class InspectionRecord extends BaseModel {
    private long recordId;
    private String standardName;
    private String agencyName;
    private String userName;
    private String fillinTime;

    public long getRecordId() {
        return recordId;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getUserName() {
        return userName;
    }

    public String getFillinTime() {
        return fillinTime;
    }
}
