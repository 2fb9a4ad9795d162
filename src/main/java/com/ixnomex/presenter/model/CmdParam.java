package com.ixnomex.presenter.model;

/**
 * One parameter of a device command: the parameter id and the value the user entered.
 */
public class CmdParam extends BaseModel {
    private long paramId;
    private String paramValue;

    public long getParamId() {
        return paramId;
    }

    public void setParamId(long paramId) {
        this.paramId = paramId;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
