package com.ixnomex.presenter.model;

/**
 * One entry of a plan's range lists (a user or an agency a plan is sent to). Two entries are equal when
 * their ids are equal.
 */
public class ViewListModel extends BaseModel {
    private long id;
    private String name;
    private int type;
    private int isFinish;
    private String describe;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public String getDescribe() {
        return describe;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        return id == ((ViewListModel) obj).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
