/*
 * Holds nine text values for one role's prompts, grouped by the Chinese labels into binding,
 * review and message sets, and exposes each through a plain getter and setter. Nothing is computed
 * or checked here. A value reads null until its setter runs, and then keeps whatever the caller
 * passed, including null or empty text.
 */
package com.ixnomex.presenter.model.scheck;

import com.ixnomex.presenter.model.BaseModel;

/**
 * 角色操作提示
 */

public class AgencyPrompt extends BaseModel
{
    //绑定
    private String bindRecordToMeUnchecked;
    //审核
    private String recordSubmitToMeChecked;
    /**
     * Sits with recordSubmitToMeChecked under the review label. The quarter and year values are
     * separate fields, so each must be set on its own and neither is derived from the other.
     */
    private String recordSubmitToMeInQuarter;
    private String recordSubmitToMeInYear;
    //消息
    private String recordSubmitByMeUnchecked;
    /**
     * The message label above covers this field through recordSubmitToMeUnchecked. Like the rest,
     * these fields are independent and have no link to the review or binding values.
     */
    private String recordSubmitToMe;
    private String recordSubmitByMeChecked;
    private String recordSubmitByMe;
    private String recordSubmitToMeUnchecked;

    public String getBindRecordToMeUnchecked()
    {
        return bindRecordToMeUnchecked;
    }

    /**
     * Accepts any String without trimming or checks, and the getter returns exactly this
     * reference.
     */
    public void setBindRecordToMeUnchecked(String bindRecordToMeUnchecked)
    {
        this.bindRecordToMeUnchecked = bindRecordToMeUnchecked;
    }

    public String getRecordSubmitToMeChecked()
    {
        return recordSubmitToMeChecked;
    }

    public void setRecordSubmitToMeChecked(String recordSubmitToMeChecked)
    {
        this.recordSubmitToMeChecked = recordSubmitToMeChecked;
    }

    public String getRecordSubmitToMeInQuarter()
    {
        return recordSubmitToMeInQuarter;
    }

    public void setRecordSubmitToMeInQuarter(String recordSubmitToMeInQuarter)
    {
        this.recordSubmitToMeInQuarter = recordSubmitToMeInQuarter;
    }

    public String getRecordSubmitToMeInYear()
    {
        return recordSubmitToMeInYear;
    }

    public void setRecordSubmitToMeInYear(String recordSubmitToMeInYear)
    {
        this.recordSubmitToMeInYear = recordSubmitToMeInYear;
    }

    public String getRecordSubmitByMeUnchecked()
    {
        return recordSubmitByMeUnchecked;
    }

    public void setRecordSubmitByMeUnchecked(String recordSubmitByMeUnchecked)
    {
        this.recordSubmitByMeUnchecked = recordSubmitByMeUnchecked;
    }

    public String getRecordSubmitToMe()
    {
        return recordSubmitToMe;
    }

    public void setRecordSubmitToMe(String recordSubmitToMe)
    {
        this.recordSubmitToMe = recordSubmitToMe;
    }

    public String getRecordSubmitByMeChecked()
    {
        return recordSubmitByMeChecked;
    }

    public void setRecordSubmitByMeChecked(String recordSubmitByMeChecked)
    {
        this.recordSubmitByMeChecked = recordSubmitByMeChecked;
    }

    public String getRecordSubmitByMe()
    {
        return recordSubmitByMe;
    }

    public void setRecordSubmitByMe(String recordSubmitByMe)
    {
        this.recordSubmitByMe = recordSubmitByMe;
    }

    public String getRecordSubmitToMeUnchecked()
    {
        return recordSubmitToMeUnchecked;
    }

    public void setRecordSubmitToMeUnchecked(String recordSubmitToMeUnchecked)
    {
        this.recordSubmitToMeUnchecked = recordSubmitToMeUnchecked;
    }
}
