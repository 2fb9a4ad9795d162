/*
 * Carries one self check record as read-only data: every field has a getter and none has a setter.
 * SuperviseRecord turns its buttonPermission into a boolean, but this class returns the raw int
 * and leaves its meaning to callers.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.BaseModel;

/**
 * One self check record of a small agency: who checked when, the danger counts, and the form table
 * it was filled in with. Only isNormal exactly 1 counts as checked in time.
 */
public class SelfCheckRecord extends BaseModel {
    private long recordId;
    private long agencyId;
    private String agencyName;
    private String address;
    private double lat;
    private double lng;
    private String checkTime;
    private String checkUserName;
    private String checkUserMobile;
    private String checkStatus;
    private int submitStatusId;
    private int dLevel;
    /**
     * The two danger counts are stored separately, and no total is computed here.
     */
    private int dangerCommonCount;
    private int dangerSeriousCount;
    private int buttonPermission;
    /**
     * Read only through isNormal(): the default 0, and any value other than 1, gives false.
     */
    private int isNormal;
    /**
     * tableId and tableVersion are returned as stored; nothing here loads or checks the table they
     * point to.
     */
    private long tableId;
    private int tableVersion;

    public long getRecordId() {
        return recordId;
    }

    public long getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getCheckUserMobile() {
        return checkUserMobile;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public int getSubmitStatusId() {
        return submitStatusId;
    }

    public int getDangerCommonCount() {
        return dangerCommonCount;
    }

    public int getDangerSeriousCount() {
        return dangerSeriousCount;
    }

    public int getButtonPermission() {
        return buttonPermission;
    }

    public long getTableId() {
        return tableId;
    }

    public int getTableVersion() {
        return tableVersion;
    }

    public int getDLevel() {
        return dLevel;
    }

    public boolean isNormal() {
        return isNormal == 1;
    }
}
