package com.ixnomex.presenter.model;

/**
 * One tag of the grid task overview: a task kind with its count and the menu permission it opens with.
 */
public class GridTaskTag extends BaseModel {
    private long id;
    private String name;
    private String count;
    private int menu;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public int getMenu() {
        return menu;
    }
}
