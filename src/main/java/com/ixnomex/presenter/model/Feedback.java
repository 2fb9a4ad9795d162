/*
 * Holds one feedback message with its id, agency id and agency name, author name, text, time as a
 * string and a read flag. All of it except the agency id and the read flag can also be read back
 * through getters.
 */
package com.ixnomex.presenter.model;

/**
 * One feedback message: who wrote it, for which agency, when, and whether it was read.
 */
public class Feedback extends BaseModel {
    private long feedbackId;
    /**
     * Has a setter but no getter, so it can be written through this class but not read back
     * through it.
     */
    private long agencyId;
    private String agency;
    private String userName;
    private String content;
    private String time;
    /**
     * Read flag kept as an int, not a boolean. It has a setter and no getter.
     */
    private int isRead;

    public long getFeedbackId() {
        return feedbackId;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
