package com.ixnomex.presenter.model;

/**
 * Fire information statistics of one district or publisher: submissions, releases and hits.
 */
public class NoticeStatInfo extends BaseModel {
    private int dictId;
    private String title;
    private int submission;
    private int release;
    private int hits;

    public int getDictId() {
        return dictId;
    }

    public String getTitle() {
        return title;
    }

    public int getSubmission() {
        return submission;
    }

    public int getRelease() {
        return release;
    }

    public int getHits() {
        return hits;
    }
}
