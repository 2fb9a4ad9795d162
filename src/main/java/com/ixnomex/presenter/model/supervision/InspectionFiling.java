/*
 * Read-only record of one filing of an inspection case, also reused for per-agency filing counts.
 * Only getters are present, so every value comes from whatever fills the fields: unset numbers
 * read as 0, and unset strings and lists read as null.
 */
package com.ixnomex.presenter.model.supervision;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * One filing (register) of an inspection case, or in the agency list the count of an agency's
 * filings. isRevoked is 1 for a revoked filing.
 */
public class InspectionFiling extends BaseModel {
    private long id;
    private long taskId;
    private long agencyId;
    private String agencyName;
    private String userName;
    /**
     * Kept as a String, so callers that need arithmetic must parse it themselves and handle null.
     */
    private String count;
    private String stamp;
    private String desc;
    private String status;
    private int statusId;
    /**
     * An int flag rather than a boolean; a value that is never filled reads as 0, the same as an
     * unrevoked filing.
     */
    private int isRevoked;
    /**
     * Photos of the filing itself, separate from closePhotos below; either list may be null.
     */
    private List<Photo> photos;
    /**
     * Closing details are fields apart from desc, stamp and photos, so a closed filing carries
     * both sets side by side.
     */
    private String closeCaseReason;
    private String closeCaseStamp;
    private List<Photo> closePhotos;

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

    public String getStatus() {
        return status;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getIsRevoked() {
        return isRevoked;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getCloseCaseReason() {
        return closeCaseReason;
    }

    public String getCloseCaseStamp() {
        return closeCaseStamp;
    }

    public List<Photo> getClosePhotos() {
        return closePhotos;
    }
}
