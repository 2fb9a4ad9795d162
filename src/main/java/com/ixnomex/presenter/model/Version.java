package com.ixnomex.presenter.model;

/**
 * The latest app version the server offers: version name, description, download url and whether the
 * update is forced. flag is 1 when this version is newer than the installed one.
 */
public class Version extends BaseModel {
    private int flag;
    private String version;
    private String des;
    private String url;
    private int isForced;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsForced() {
        return isForced;
    }

    /**
     * True only when flag is exactly 1.
     */
    public boolean hasNewVersion() {
        return flag == 1;
    }
}
