/*
 * Holds four point counters used for prompts about pending work: points that need inspection,
 * points not bound to a QR code, points that failed a check and expired points. All are Strings
 * with plain accessors.
 */
package com.ixnomex.presenter.model.check;

import com.ixnomex.presenter.model.BaseModel;

/**
 * Description: 检查项动态信息(CheckPromptInfo)
 */
public class CheckPromptInfo extends BaseModel {

    /**
     * There is no existing comment here; this count is the one spelled pointNeedInspectCount, and
     * like the others it is null until set.
     */
    private String pointNeedInspectCount;
    private String pointUnbindQRcodeCount; //未绑定二维码点个数
    private String pointNeedDealCount; //点检查不合格个数
    private String pointExpiredCount;//过期点


    public String getPointNeedInspectCount() {
        return pointNeedInspectCount;
    }

    public void setPointNeedInspectCount(String pointNeedInspectCount) {
        this.pointNeedInspectCount = pointNeedInspectCount;
    }

    public String getPointUnbindQRcodeCount() {
        return pointUnbindQRcodeCount;
    }

    public void setPointUnbindQRcodeCount(String pointUnbindQRcodeCount) {
        this.pointUnbindQRcodeCount = pointUnbindQRcodeCount;
    }

    /**
     * The String is returned unchanged; nothing here turns it into a number or checks it.
     */
    public String getPointNeedDealCount() {
        return pointNeedDealCount;
    }

    public void setPointNeedDealCount(String pointNeedDealCount) {
        this.pointNeedDealCount = pointNeedDealCount;
    }

    public String getPointExpiredCount() {
        return pointExpiredCount;
    }

    public void setPointExpiredCount(String pointExpiredCount) {
        this.pointExpiredCount = pointExpiredCount;
    }
}
