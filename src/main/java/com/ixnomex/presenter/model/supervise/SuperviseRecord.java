/*
 * Carries one supervision check as read-only data: every field has a getter and none has a setter.
 * The plan dates and check time stay strings with no parsing or ordering check, so an end date
 * before the start date is not caught.
 */
package com.ixnomex.presenter.model.supervise;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * One supervision check of an agency: the plan period, the inspectors, the result and photos.
 * buttonPermission is nonzero when the current user may fill it in.
 */
public class SuperviseRecord extends BaseModel {
    private long recordId;
    private long agencyId;
    private String agencyName;
    private String address;
    private String startDate;
    private String endDate;
    private String chiefUserName;
    private String auxiliaryUserName;
    private String checkTime;
    private String checkUserName;
    private String describe;
    /**
     * recordCount is stored as given; it is not the size of photos or of any other list here.
     */
    private int recordCount;
    /**
     * Only hasButtonPermission reads this field. It compares with 0, so 0 gives false while 1, 4
     * or even -1 all give true.
     */
    private int buttonPermission;
    /**
     * getPhotos returns the stored list itself, which is null when never filled.
     */
    private List<Photo> photos;

    public long getRecordId() {
        return recordId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAddress() {
        return address;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getChiefUserName() {
        return chiefUserName;
    }

    public String getAuxiliaryUserName() {
        return auxiliaryUserName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getDescribe() {
        return describe;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public boolean hasButtonPermission() {
        return buttonPermission != 0;
    }
}
