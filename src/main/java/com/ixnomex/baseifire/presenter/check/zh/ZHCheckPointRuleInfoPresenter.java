/*
 * Validates a scanned QR code for the logged-in user and agency. doTask sends mQRCode and mRuleId
 * to the API and posts the resulting ZHCheckPointRuleInfo, with its flag and message, to succb.
 * Both values can be replaced by setters before get starts the task.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckPointRuleInfoPresenter extends BasePresenter{
    private OnGetDataListener<ZHCheckPointRuleInfo> succb;
    private String mQRCode;
    /**
     * The constructor does not set this, so it stays 0 unless setRuleId runs before get.
     */
    private long mRuleId;

    public ZHCheckPointRuleInfoPresenter(Context context, OnLoadDataListener listener,
                                         String mQRCode, OnGetDataListener<ZHCheckPointRuleInfo> succb) {
        super(context, listener);
        this.mQRCode = mQRCode;
        this.succb = succb;
    }

    public void setQRCode(String QRCode) {
        this.mQRCode = QRCode;
    }

    public void setRuleId(long ruleId) {
        this.mRuleId = ruleId;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<ZHCheckPointRuleInfo> response = mApiImpl.getSelfCheckKAgencyQRcodeValidate(
                getLoginUserId(), getLoginAgencyId(), mQRCode, mRuleId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
