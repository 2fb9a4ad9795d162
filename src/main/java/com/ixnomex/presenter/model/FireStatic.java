package com.ixnomex.presenter.model;

/**
 * One fire information category or item: id, name, title and the dictionary id it belongs to.
 */
public class FireStatic extends BaseModel {
    private long id;
    private String name;
    private String title;
    private int dictId;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDictId() {
        return dictId;
    }
}
