package com.ixnomex.presenter.model.mix;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.User;

/**
 * The login answer: the session certificate, the permissions, the refresh interval, the dictionary
 * version and values, and the user. When the agency is disabled it carries title, content and contact of
 * the notice to show instead.
 */
public class Session extends BaseModel {
    private String certificate;
    private long permission;
    private String permissionStr;
    private long refresh;
    private long dictVersion;
    private DictValue dictValue;
    private User user;
    private String title;
    private String content;
    private String contact;

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public long getPermission() {
        return permission;
    }

    public void setPermission(long permission) {
        this.permission = permission;
    }

    public String getPermissionStr() {
        return permissionStr;
    }

    public long getRefresh() {
        return refresh;
    }

    public void setRefresh(long refresh) {
        this.refresh = refresh;
    }

    public long getDictVersion() {
        return dictVersion;
    }

    public void setDictVersion(long dictVersion) {
        this.dictVersion = dictVersion;
    }

    public DictValue getDictValue() {
        return dictValue;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getContact() {
        return contact;
    }
}
