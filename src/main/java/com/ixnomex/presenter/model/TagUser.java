package com.ixnomex.presenter.model;

import java.util.List;

/**
 * A user with his tags: all the tags he carries (tags) and the ones set by the current user (myTags).
 */
public class TagUser extends BaseModel {
    private long userId;
    private String name;
    private String agencyName;
    private List<TagModel> tags;
    private List<TagModel> myTags;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAgencyName() {
        return agencyName;
    }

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
