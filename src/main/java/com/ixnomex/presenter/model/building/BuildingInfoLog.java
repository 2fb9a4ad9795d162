/*
 * One entry in a building-information management log: the log id, the content recorded, the id and
 * name of the user who made it, and a stamp string, held over BaseModel with plain getters and
 * setters.
 */
package com.ixnomex.presenter.model.building;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Description: 建筑信息管理日志(BuildingInfoLog)
 */
public class BuildingInfoLog extends BaseModel {

    /**
     * The long ids stay 0 until set, while the String fields stay null.
     */
    private long manageLogId;
    private String manageContent;
    private long manageUserId;
    private String manageUserName;
    /**
     * The stamp is kept as a raw String; nothing here parses it or checks its format.
     */
    private String manageStamps;

    public long getManageLogId() {
        return manageLogId;
    }

    public void setManageLogId(long manageLogId) {
        this.manageLogId = manageLogId;
    }

    public String getManageContent() {
        return manageContent;
    }

    public void setManageContent(String manageContent) {
        this.manageContent = manageContent;
    }

    public long getManageUserId() {
        return manageUserId;
    }

    public void setManageUserId(long manageUserId) {
        this.manageUserId = manageUserId;
    }

    public String getManageUserName() {
        return manageUserName;
    }

    public void setManageUserName(String manageUserName) {
        this.manageUserName = manageUserName;
    }

    public String getManageStamps() {
        return manageStamps;
    }

    public void setManageStamps(String manageStamps) {
        this.manageStamps = manageStamps;
    }
}
