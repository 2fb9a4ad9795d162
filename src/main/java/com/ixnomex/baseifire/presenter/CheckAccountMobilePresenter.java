package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class CheckAccountMobilePresenter extends BasePresenter {

    private final OnGetDataListener<String> callback;
    private String mobile;

    public CheckAccountMobilePresenter(Context context, OnLoadDataListener iLoadDataListener, OnGetDataListener<String> callback) {
        super(context, iLoadDataListener);
        this.callback = callback;
    }

    public void checkMobile(String mobile){
        // Stored before startTask because doTask reads the field. The change is flagged, so a check
        // still running for an earlier number is dropped and this one starts.
        this.mobile = mobile;
        onParamChanged();
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<String> obj = mApiImpl.checkAccountMobile(mobile);
        postResult(taskId, obj.getFlag(), obj.getMsg(), obj.getObj() , callback);
    }
}
