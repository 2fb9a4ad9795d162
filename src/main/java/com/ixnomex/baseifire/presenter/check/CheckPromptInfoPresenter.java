/*
 * Fetches the self-check prompt information for the logged-in user and agency as a
 * CheckPromptInfo. It takes no query parameters, so each get calls startTask and doTask builds the
 * request from the login identity alone. The response's flag, message and object go to postResult
 * with the listener given at construction.
 */
package com.ixnomex.baseifire.presenter.check;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 *  自检提示信息查看
 *
 */

public class CheckPromptInfoPresenter extends BasePresenter {

    private OnGetDataListener<CheckPromptInfo> succb;

    public CheckPromptInfoPresenter(Context context,
                                     OnLoadDataListener loadDataListener,
                                    OnGetDataListener<CheckPromptInfo> suc){
        super(context, loadDataListener);
        succb = suc;
    }

    public void get(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {

        ApiResponse<CheckPromptInfo> response =
                mApiImpl.getSelfCheckPrompt(getLoginUserId(), getLoginAgencyId());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }



}
