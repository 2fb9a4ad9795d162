/*
 * Sits at the top of the form nesting: a table holds StandardForms groups, and each group holds
 * StandardForm items. Every field has a getter and a setter, so a table can be built or edited
 * field by field.
 */
package com.ixnomex.presenter.model.from;

import com.ixnomex.presenter.model.BaseModel;

import java.util.List;

/**
 * One standard form table (one version of it) with its groups (standardForms).
 */
public class StandardTable extends BaseModel {
    private long id;
    private long agencyId;
    private String name;
    /**
     * version and templateNo are plain longs with no check or ordering logic here, so comparing
     * versions is left to callers.
     */
    private long version;
    private String describe;
    private long templateNo;
    /**
     * Kept as one string, which is not split or parsed here.
     */
    private String safetyLevelCodes;
    private List<StandardForms> standardForms;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(long agencyId) {
        this.agencyId = agencyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(long templateNo) {
        this.templateNo = templateNo;
    }

    public String getSafetyLevelCodes() {
        return safetyLevelCodes;
    }

    public void setSafetyLevelCodes(String safetyLevelCodes) {
        this.safetyLevelCodes = safetyLevelCodes;
    }

    public List<StandardForms> getStandardForms() {
        return standardForms;
    }

    /**
     * Replaces the whole group list by reference; null is accepted.
     */
    public void setStandardForms(List<StandardForms> standardForms) {
        this.standardForms = standardForms;
    }
}
