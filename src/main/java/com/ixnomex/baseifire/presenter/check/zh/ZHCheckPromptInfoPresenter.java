/*
 * Loads the prompt information (a CheckPromptInfo) for one rule id fixed at construction, for the
 * logged-in user and agency. get starts the inherited task flow, and doTask makes the API call and
 * posts its flag, message and object to succb. There is no setter, so a different rule needs a new
 * presenter.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ZHCheckPromptInfoPresenter extends BasePresenter{
    private long mRuleId;
    private OnGetDataListener<CheckPromptInfo> succb;

    public ZHCheckPromptInfoPresenter(Context context, OnLoadDataListener listener,
                                      OnGetDataListener<CheckPromptInfo> succb, long ruleId) {
        super(context, listener);
        this.mRuleId = ruleId;
        this.succb = succb;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<CheckPromptInfo> response = mApiImpl.getSelfCheckKAgencyPrompt(getLoginUserId(),
                getLoginAgencyId(), mRuleId);
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
