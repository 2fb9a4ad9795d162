/*
 * Binds a device, named by a user-entered code, to the logged-in user and agency. doTask reads
 * usercode only when the task runs, so setUsercode has to come before add. The server's Long
 * result goes to the listener given at construction.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AddDevicePresenter extends BasePresenter {

    private String usercode;
    private OnGetDataListener<Long> succb;

    public AddDevicePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> succb) {
        super(context, loadDataListener);
        this.succb = succb;
    }

    public void setUsercode(String usercode){
        this.usercode = usercode;
    }

    /**
     * Nothing checks usercode here, so a null or empty code is sent to the server unchanged.
     */
    public void add(){
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.addDevice4User(getLoginUserId(), getLoginAgencyId(), usercode);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
    }
}
