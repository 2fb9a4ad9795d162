/*
 * Mutable holder for one record's data: ids for the item, type, staItem, rule, check user and last
 * record, plus a sequence number, user names, a handling description, two time values kept as
 * plain strings, a list of Photo objects and a count kept as a String. It only stores and returns
 * what the setters give it. There is no parsing, no validation, and no default beyond Java's own,
 * which is 0 for numbers and null for references.
 */
package com.ixnomex.presenter.model.check.zh;

import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Photo;

import java.util.List;

public class ZHCheckHiddenRecord extends BaseModel{
    private long itemId;
    private String typeName;
    private long typeId;
    private long staItemId;
    private int SN;
    private String checkUserName;
    private String dealUserName;
    private String dealDesc;
    /**
     * lastCheckTime and dealTime are strings, not date types. Whatever text a setter receives
     * comes back unchanged, so any formatting or parsing happens outside this class.
     */
    private String lastCheckTime;
    private String dealTime;
    private long checkUserId;
    private long ruleId;
    private String ruleName;
    private long lastRecordId;
    private List<Photo> photos;
    /**
     * Held as a String here, unlike the int field of the same name in ZHCheckRecordInfo, so a
     * value such as "3" must be converted by the caller before any arithmetic.
     */
    private String selfCheckRecordCount;
    private String staItemName;

    public String getTypeName() { return typeName; }

    public void setTypeName(String typeName) { this.typeName = typeName; }

    public String getSelfCheckRecordCount() { return selfCheckRecordCount; }

    public void setSelfCheckRecordCount(String selfCheckRecordCount) { this.selfCheckRecordCount = selfCheckRecordCount; }

    public String getLastCheckTime() { return lastCheckTime; }

    public void setLastCheckTime(String lastCheckTime) { this.lastCheckTime = lastCheckTime; }

    public String getDealTime() { return dealTime; }

    public void setDealTime(String dealTime) { this.dealTime = dealTime; }

    public String getStaItemName() { return staItemName; }

    public void setStaItemName(String staItemName) { this.staItemName = staItemName; }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) { this.ruleName = ruleName; }

    public long getRuleId() {
        return ruleId;
    }

    /**
     * The parameter is named id but writes ruleId; setLastRecordId below follows the same pattern
     * for lastRecordId.
     */
    public void setRuleId(long id) {
        this.ruleId = id;
    }

    public long getLastRecordId() {
        return lastRecordId;
    }

    public void setLastRecordId(long id) {
        this.lastRecordId = id;
    }

    public int getSN() { return SN; }

    public void setSN(int SN) { this.SN = SN; }

    public long getCheckUserId() {
        return checkUserId;
    }

    public void setCheckUserId(long checkUserId) {
        this.checkUserId = checkUserId;
    }

    public long getStaItemId() {
        return staItemId;
    }

    public void setStaItemId(long staItemId) {
        this.staItemId = staItemId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getCheckUserName() { return checkUserName; }

    public void setCheckUserName(String checkUserName) { this.checkUserName = checkUserName; }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public String getDealDesc() {
        return dealDesc;
    }

    public void setDealDesc(String dealDesc) {
        this.dealDesc = dealDesc;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's list reference itself with no copy, so later changes to that list show
     * through getPhotos(). Passing null leaves getPhotos() returning null.
     */
    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }
}
