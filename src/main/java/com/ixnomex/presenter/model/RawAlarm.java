package com.ixnomex.presenter.model;

/**
 * One raw alarm message as received from a device.
 */
public class RawAlarm extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }
}
