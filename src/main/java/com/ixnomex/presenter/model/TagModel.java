package com.ixnomex.presenter.model;

/**
 * One tag: its id and name, and the select flag the tag pickers use.
 */
public class TagModel extends BaseModel {
    private long tagId;
    private String tagName;
    private boolean select;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
