/*
 * Forms the middle level of the form nesting: a StandardTable lists these groups, and each group
 * lists its StandardForm items.
 */
package com.ixnomex.presenter.model.from;

import com.ixnomex.presenter.model.BaseModel;

import java.util.List;

/**
 * One group of a standard form table: its name and the form items (standardFormList) in it.
 */
public class StandardForms extends BaseModel {
    private long id;
    private String name;
    private long standardId;
    private List<StandardForm> standardFormList;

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

    public long getStandardId() {
        return standardId;
    }

    public void setStandardId(long standardId) {
        this.standardId = standardId;
    }

    public List<StandardForm> getStandardFormList() {
        return standardFormList;
    }

    /**
     * Stores the list reference as given, so later changes to that list show here. Null is
     * accepted, and getStandardFormList then returns null.
     */
    public void setStandardFormList(List<StandardForm> standardFormList) {
        this.standardFormList = standardFormList;
    }
}
