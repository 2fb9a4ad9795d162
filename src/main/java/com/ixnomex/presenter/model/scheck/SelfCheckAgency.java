/*
 * Extends Agency with per-unit self-check data: trade and licence details, hazard and record
 * tallies, last and next inspection details, check rules, table id and version, grid and
 * supervising-unit links, and binding, QR code and config info. Nearly every member is a field
 * with a plain getter and setter that stores what it is given, with no checks or conversion. The
 * one derived value is the binding state. isBind() and getIsBindString() both compute it from the
 * int isBind on each call, treating 1 as bound and every other number as unbound.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.check.CheckRule;

import java.util.List;

public class SelfCheckAgency extends Agency
{
    /**
     * Identifiers in this class are primitive long, so they read 0 until set, and nothing here can
     * tell an unset id from a real 0.
     */
    private long tradeId;
    private String tradeName;
    private String checkStatus;
    /**
     * This and the other count fields typed String hold text, not numbers, and read null until
     * set. Nothing in the class parses them, so a caller that adds them to the int tallies below
     * must convert them first and handle null or non-numeric text.
     */
    private String checkPointCount;
    private String inChangeUserCount;
    private int inTask;
    /**
     * The field and its accessors use the lower-case form dLevel, giving the method names
     * getdLevel and setdLevel. Code that looks these up by name has to use that exact spelling.
     */
    private int dLevel;
    private String license;
    /**
     * These int tallies read 0 before they are set, unlike the String counts, which read null.
     */
    private int alertCount;             //一般隐患
    private int warningCount;           //重大隐患
    private int faultCount;             //故障
    private String agencySeriousCount;  //机构重大隐患
    private String agencyCommonCount;   //机构一般隐患
    private String agencyQualifiedCount;//机构合格
    private int dangerCount;            //危险源
    private String agencyExpiredCount;  //机构过期复查
    private String agencyDangerCount;   //机构危险源
    private String selfCheckRecordCount;//自检记录
    private String recordExpiredCount;  //过期检查
    /**
     * Held as int, so a rate with a fraction can't be stored here exactly. Nothing in this class
     * computes it from the record counts; whoever sets it chooses the rounding.
     */
    private int recordQualifiedPer;     //检查合格率
    private String recordQualifiedCount;//记录合格
    private String recordCommonCount;   //记录一般隐患
    private String recordSeriousCount;  //重大隐患
    private String recordDangerCount;   //记录危险源
    private String pointDangerCount;    //点位危险源
    private String pointExpiredCount;   //点位过期复查
    private String securityCount;       //安全员
    /**
     * The last-check id, time and user fields have independent setters. Nothing here updates them
     * together, so a caller must set all four to describe one check.
     */
    private long lastRecordId;          //最后检查记录
    /**
     * Times are kept as text with no parsing. Their format is whatever the caller supplies, and
     * nothing here checks that lastCheckTime comes before nextCheckTime.
     */
    private String lastCheckTime;       //最后检查时间
    private long lastCheckUserId;       //最后检查人ID
    private String lastCheckUserName;   //最后检查人
    private String nextCheckTime;       //下次巡检时间
    /**
     * setRules keeps the caller's list without copying it, and getRules hands back that same list.
     * Changes made through either side are therefore seen by both.
     */
    private List<CheckRule> rules;
    /**
     * This is long here but int in SCheckTable. Values above 2147483647 survive here but would
     * change if narrowed into that class.
     */
    private long tableId;
    private int tableVersion;
    /**
     * The grid and supervising-unit fields are set one by one. Nothing ties gridId to gridName or
     * gridUserId, so callers must keep each id and name pair consistent.
     */
    private long gridId;                //网格ID
    private String gridName;            //网格名称
    private long gridUserId;            //管辖执法人员ID
    private String gridUserName;        //管辖执法人员
    private long belongAgencyId;        //所属监管单位
    private String belongAgencyName;    //所属监管单位名称
    /**
     * The binding flag read by isBind() and getIsBindString(). Only the value 1 counts as bound.
     */
    private int isBind;
    private String isBindString;
    private String agencyUnbindCount;
    /**
     * The QR code and config values are stored as given text, with no format or encoding check.
     */
    private String qrCode;
    private String configTime;
    private String configUserName;

    public long getTradeId()
    {
        return tradeId;
    }

    public void setTradeId(long tradeId)
    {
        this.tradeId = tradeId;
    }

    public String getTradeName()
    {
        return tradeName;
    }

    public void setTradeName(String tradeName)
    {
        this.tradeName = tradeName;
    }

    public String getLicense()
    {
        return license;
    }

    public void setLicense(String license)
    {
        this.license = license;
    }

    public int getdLevel()
    {
        return dLevel;
    }

    public void setdLevel(int dLevel)
    {
        this.dLevel = dLevel;
    }

    public String getCheckStatus()
    {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus)
    {
        this.checkStatus = checkStatus;
    }

    public String getCheckPointCount()
    {
        return checkPointCount;
    }

    public void setCheckPointCount(String checkPointCount)
    {
        this.checkPointCount = checkPointCount;
    }

    public String getInChangeUserCount()
    {
        return inChangeUserCount;
    }

    public void setInChangeUserCount(String inChangeUserCount)
    {
        this.inChangeUserCount = inChangeUserCount;
    }

    public String getSecurityCount()
    {
        return securityCount;
    }

    public void setSecurityCount(String securityCount)
    {
        this.securityCount = securityCount;
    }

    public String getPointDangerCount()
    {
        return pointDangerCount;
    }

    public void setPointDangerCount(String pointDangerCount)
    {
        this.pointDangerCount = pointDangerCount;
    }

    public String getPointExpiredCount()
    {
        return pointExpiredCount;
    }

    public void setPointExpiredCount(String pointExpiredCount)
    {
        this.pointExpiredCount = pointExpiredCount;
    }

    public String getSelfCheckRecordCount()
    {
        return selfCheckRecordCount;
    }

    public void setSelfCheckRecordCount(String selfCheckRecordCount)
    {
        this.selfCheckRecordCount = selfCheckRecordCount;
    }

    public String getRecordExpiredCount()
    {
        return recordExpiredCount;
    }

    public void setRecordExpiredCount(String recordExpiredCount)
    {
        this.recordExpiredCount = recordExpiredCount;
    }

    public int getRecordQualifiedPer()
    {
        return recordQualifiedPer;
    }

    public void setRecordQualifiedPer(int recordQualifiedPer)
    {
        this.recordQualifiedPer = recordQualifiedPer;
    }

    public String getRecordQualifiedCount()
    {
        return recordQualifiedCount;
    }

    public void setRecordQualifiedCount(String recordQualifiedCount)
    {
        this.recordQualifiedCount = recordQualifiedCount;
    }

    public String getRecordCommonCount()
    {
        return recordCommonCount;
    }

    public void setRecordCommonCount(String recordCommonCount)
    {
        this.recordCommonCount = recordCommonCount;
    }

    public String getRecordSeriousCount()
    {
        return recordSeriousCount;
    }

    public void setRecordSeriousCount(String recordSeriousCount)
    {
        this.recordSeriousCount = recordSeriousCount;
    }

    public String getRecordDangerCount()
    {
        return recordDangerCount;
    }

    public void setRecordDangerCount(String recordDangerCount)
    {
        this.recordDangerCount = recordDangerCount;
    }

    public int getAlertCount()
    {
        return alertCount;
    }

    public void setAlertCount(int alertCount)
    {
        this.alertCount = alertCount;
    }

    public int getWarningCount()
    {
        return warningCount;
    }

    public void setWarningCount(int warningCount)
    {
        this.warningCount = warningCount;
    }

    public int getFaultCount()
    {
        return faultCount;
    }

    public void setFaultCount(int faultCount)
    {
        this.faultCount = faultCount;
    }

    public String getAgencyDangerCount()
    {
        return agencyDangerCount;
    }

    public void setAgencyDangerCount(String agencyDangerCount)
    {
        this.agencyDangerCount = agencyDangerCount;
    }

    public String getAgencyExpiredCount()
    {
        return agencyExpiredCount;
    }

    public void setAgencyExpiredCount(String agencyExpiredCount)
    {
        this.agencyExpiredCount = agencyExpiredCount;
    }

    public int getDangerCount()
    {
        return dangerCount;
    }

    public void setDangerCount(int dangerCount)
    {
        this.dangerCount = dangerCount;
    }

    public String getAgencyQualifiedCount()
    {
        return agencyQualifiedCount;
    }

    public void setAgencyQualifiedCount(String agencyQualifiedCount)
    {
        this.agencyQualifiedCount = agencyQualifiedCount;
    }

    public String getAgencyCommonCount()
    {
        return agencyCommonCount;
    }

    public void setAgencyCommonCount(String agencyCommonCount)
    {
        this.agencyCommonCount = agencyCommonCount;
    }

    public String getAgencySeriousCount()
    {
        return agencySeriousCount;
    }

    public void setAgencySeriousCount(String agencySeriousCount)
    {
        this.agencySeriousCount = agencySeriousCount;
    }

    public long getLastRecordId()
    {
        return lastRecordId;
    }

    public void setLastRecordId(long lastRecordId)
    {
        this.lastRecordId = lastRecordId;
    }

    public String getLastCheckTime()
    {
        return lastCheckTime;
    }

    public void setLastCheckTime(String lastCheckTime)
    {
        this.lastCheckTime = lastCheckTime;
    }

    public long getLastCheckUserId()
    {
        return lastCheckUserId;
    }

    public void setLastCheckUserId(long lastCheckUserId)
    {
        this.lastCheckUserId = lastCheckUserId;
    }

    public String getLastCheckUserName()
    {
        return lastCheckUserName;
    }

    public void setLastCheckUserName(String lastCheckUserName)
    {
        this.lastCheckUserName = lastCheckUserName;
    }

    public String getNextCheckTime()
    {
        return nextCheckTime;
    }

    public void setNextCheckTime(String nextCheckTime)
    {
        this.nextCheckTime = nextCheckTime;
    }

    public List<CheckRule> getRules()
    {
        return rules;
    }

    public void setRules(List<CheckRule> rules)
    {
        this.rules = rules;
    }

    public long getTableId()
    {
        return tableId;
    }

    public void setTableId(long tableId)
    {
        this.tableId = tableId;
    }

    public int getTableVersion()
    {
        return tableVersion;
    }

    public void setTableVersion(int tableVersion)
    {
        this.tableVersion = tableVersion;
    }

    public long getGridId()
    {
        return gridId;
    }

    public void setGridId(long gridId)
    {
        this.gridId = gridId;
    }

    public String getGridName()
    {
        return gridName;
    }

    public void setGridName(String gridName)
    {
        this.gridName = gridName;
    }

    public long getGridUserId()
    {
        return gridUserId;
    }

    public void setGridUserId(long gridUserId)
    {
        this.gridUserId = gridUserId;
    }

    public String getGridUserName()
    {
        return gridUserName;
    }

    public void setGridUserName(String gridUserName)
    {
        this.gridUserName = gridUserName;
    }

    public long getBelongAgencyId()
    {
        return belongAgencyId;
    }

    public void setBelongAgencyId(long belongAgencyId)
    {
        this.belongAgencyId = belongAgencyId;
    }

    public String getBelongAgencyName()
    {
        return belongAgencyName;
    }

    public void setBelongAgencyName(String belongAgencyName)
    {
        this.belongAgencyName = belongAgencyName;
    }

    public int getInTask()
    {
        return inTask;
    }

    public void setInTask(int inTask)
    {
        this.inTask = inTask;
    }

    public int getIsBind()
    {
        return isBind;
    }

    /**
     * Setting 1 here makes isBind() return true and makes the label read as bound at once, because
     * both compute from this field on every call rather than caching a result.
     */
    public void setIsBind(int isBind)
    {
        this.isBind = isBind;
    }

    /**
     * Compares the int flag to 1. An isBind of 1 gives true, while 0, 2 or -1 all give false.
     */
    public boolean isBind()
    {
        return this.isBind == 1 ? true : false;
    }

    /**
     * Builds the label from isBind on each call instead of reading isBindString, so the returned
     * text follows setIsBind. A value of 1 gives 已绑定, and any other value gives 未绑定.
     */
    public String getIsBindString()
    {
        return isBind == 1 ? "已绑定" : "未绑定";
    }

    public void setIsBindString(String isBindString)
    {
        this.isBindString = isBindString;
    }

    public String getAgencyUnbindCount()
    {
        return agencyUnbindCount;
    }

    public void setAgencyUnbindCount(String agencyUnbindCount)
    {
        this.agencyUnbindCount = agencyUnbindCount;
    }

    /**
     * Returns the stored text unchanged; no encoding or image handling happens in this class.
     */
    public String getQrCode()
    {
        return qrCode;
    }

    public void setQrCode(String qrCode)
    {
        this.qrCode = qrCode;
    }

    public String getConfigTime()
    {
        return configTime;
    }

    public void setConfigTime(String configTime)
    {
        this.configTime = configTime;
    }

    /**
     * Returns null until setConfigUserName runs. This value is not linked to configTime, so the
     * two must be set together by the caller.
     */
    public String getConfigUserName()
    {
        return configUserName;
    }

    public void setConfigUserName(String configUserName)
    {
        this.configUserName = configUserName;
    }
}
