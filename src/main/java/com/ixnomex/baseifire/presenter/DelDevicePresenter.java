/*
 * Deletes a device, found by its user code, for the logged-in user and agency as a background
 * task. It then hands the server's flag, message and Long result to the success listener. Call
 * setUsercode before delete, because doTask reads the field when the task runs.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DelDevicePresenter extends BasePresenter {

    private String usercode;
    private OnGetDataListener<Long> succb;

    public DelDevicePresenter(Context pContext, OnLoadDataListener pOnLoadDataListener, OnGetDataListener<Long> pOnGetDataListener) {
        super(pContext, pOnLoadDataListener);
        succb = pOnGetDataListener;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }



    /**
     * A non-null listener replaces the constructor's listener for this delete and for later ones;
     * null keeps the current listener.
     */
    public void delete(OnGetDataListener<Long> pOnGetDataListener) {
        if(pOnGetDataListener != null) {
            succb = pOnGetDataListener;
        }
        startTask();
    }

    @Override
    protected void doTask(long pTaskId) {
        ApiResponse<Long> response = mApiImpl.delDevice4User(getLoginUserId(), getLoginAgencyId(), usercode);

        postResult(pTaskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
