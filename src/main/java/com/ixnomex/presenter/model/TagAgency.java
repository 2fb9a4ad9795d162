package com.ixnomex.presenter.model;

import java.util.List;

/**
 * An agency with its tags: all the tags it carries (tags) and the ones set by the current user (myTags).
 */
public class TagAgency extends Agency {
    private List<TagModel> tags;
    private List<TagModel> myTags;

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public List<TagModel> getMyTags() {
        return myTags;
    }

    public void setMyTags(List<TagModel> myTags) {
        this.myTags = myTags;
    }
}
