package com.ixnomex.presenter.model;

/**
 * One dictionary entry: an id and a name, plus a property value and the select flag the pickers use.
 * Two entries are equal when their ids are equal, so a freshly loaded entry matches a stored selection.
 */
public class Dict extends BaseModel implements BaseNameModel {
    private int dictId;
    private String dictName;
    private int property;
    private boolean select;

    public Dict() {
    }

    /**
     * The id is kept as an int, as getDictId returns it.
     */
    public Dict(long dictId, String dictName) {
        this.dictId = (int) dictId;
        this.dictName = dictName;
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(long dictId) {
        this.dictId = (int) dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String getBaseName() {
        return dictName;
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
        return dictId == ((Dict) obj).dictId;
    }

    @Override
    public int hashCode() {
        return dictId;
    }
}
