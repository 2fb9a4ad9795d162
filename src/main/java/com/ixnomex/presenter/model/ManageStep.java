package com.ixnomex.presenter.model;

import java.util.List;

/**
 * One handling step of a task or hidden danger: who did what and when, with opinions and photos.
 */
public class ManageStep extends BaseModel {
    private long stepId;
    private String stepName;
    private String manageTime;
    private String manageUserName;
    private String manageOpinions;
    private List<Photo> photos;

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public String getStepName() {
        return stepName;
    }

    public String getManageTime() {
        return manageTime;
    }

    public String getManageUserName() {
        return manageUserName;
    }

    public String getManageOpinions() {
        return manageOpinions;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
