package com.ixnomex.presenter.model;

/**
 * One extra contact of an agency: a contact name and a mobile number.
 */
public class CM extends BaseModel {
    private String contact;
    private String mobile;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
