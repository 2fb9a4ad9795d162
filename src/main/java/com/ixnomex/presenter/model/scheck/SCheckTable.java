/*
 * Holds one report record's check result and type codes, its table id and version, and the Agency
 * it belongs to, each behind a plain getter and setter with no checks.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.BaseModel;

/**
 * 自检报表对象
 */

public class SCheckTable extends BaseModel
{

    private int result;//检查结果
    private int operateType;//检查类型
    private int tableVersion;
    /**
     * Kept as int here, while SelfCheckAgency stores tableId as long, so copying a value from
     * there needs a narrowing cast.
     */
    private int tableId;
    /**
     * Stays null until setAgency runs.
     */
    private Agency agency;

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public int getOperateType()
    {
        return operateType;
    }

    public void setOperateType(int operateType)
    {
        this.operateType = operateType;
    }

    public int getTableVersion()
    {
        return tableVersion;
    }

    public void setTableVersion(int tableVersion)
    {
        this.tableVersion = tableVersion;
    }

    public int getTableId()
    {
        return tableId;
    }

    public void setTableId(int tableId)
    {
        this.tableId = tableId;
    }

    public Agency getAgency()
    {
        return agency;
    }

    public void setAgency(Agency agency)
    {
        this.agency = agency;
    }
}
