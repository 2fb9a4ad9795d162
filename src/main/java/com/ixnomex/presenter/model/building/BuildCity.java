package com.ixnomex.presenter.model.building;

import com.ixnomex.presenter.model.BaseModel;

/**
 * One city (area) a building can be placed in: its id and name.
 */
public class BuildCity extends BaseModel {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
