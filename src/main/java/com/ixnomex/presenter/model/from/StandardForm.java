/*
 * Describes one form item and its answer options, the lowest level of the nesting in which a
 * StandardTable holds StandardForms groups and each group holds these items. Most fields have both
 * a getter and a setter, so a caller can build or edit an item field by field; sn and photos can
 * only be read. Numeric settings such as type, required, display and requireSupplement are kept as
 * raw ints and are not checked or interpreted here.
 */
package com.ixnomex.presenter.model.from;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

/**
 * One item (question) of a standard form table, with its answer options. isShow exactly 1 marks an
 * item that must always be shown.
 */
public class StandardForm extends BaseModel {
    private long id;
    private long standardFormsId;
    private long sn;
    private String name;
    private String describe;
    private int type;
    private int required;
    private long width;
    private int requireSupplement;
    private int display;
    /**
     * Two views exist: getIsShow returns the raw int, while isShow() collapses it, so 1 gives true
     * but 0 (the default) and 2 both give false.
     */
    private int isShow;
    private boolean subForm;
    /**
     * The setter stores the given list reference as is. A null list is accepted, and no answer in
     * the list is checked against this item.
     */
    private List<StandardFormAnswer> standardFormAnswerList;
    private List<Photo> photos;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStandardFormsId() {
        return standardFormsId;
    }

    public void setStandardFormsId(long standardFormsId) {
        this.standardFormsId = standardFormsId;
    }

    public long getSn() {
        return sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public int getRequireSupplement() {
        return requireSupplement;
    }

    public void setRequireSupplement(int requireSupplement) {
        this.requireSupplement = requireSupplement;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public List<StandardFormAnswer> getStandardFormAnswerList() {
        return standardFormAnswerList;
    }

    public void setStandardFormAnswerList(List<StandardFormAnswer> standardFormAnswerList) {
        this.standardFormAnswerList = standardFormAnswerList;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public boolean isShow() {
        return isShow == 1;
    }

    public boolean isSubForm() {
        return subForm;
    }

    public void setSubForm(boolean subForm) {
        this.subForm = subForm;
    }
}
