/*
 * Loads the registration prompt counts for the logged-in agency as an AgencyPrompt and passes it
 * to the success callback. The presenter takes no parameters of its own: doTask sends only the
 * login user id and agency id, so repeated get() calls query the same scope.
 */
package com.ixnomex.baseifire.presenter.scheck;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.scheck.AgencyPrompt;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 登记提示数量统计
 */

public class CheckSAgencyPromptPresenter extends BasePresenter {

    private OnGetDataListener<AgencyPrompt> succb;

    public CheckSAgencyPromptPresenter(Context context, OnLoadDataListener listener, OnGetDataListener<AgencyPrompt> succb) {
        super(context, listener);
        this.succb = succb;

    }

    public void get() {
        super.startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<AgencyPrompt> response = mApiImpl.getSelfCheckSAgencyPrompt(getLoginUserId(), getLoginAgencyId());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }

}
