/*
 * Links a set of enterprises to a given user, acting as the logged-in user and agency. The ids
 * come from the constructor and can be replaced with setEnterprise. add starts the request only if
 * the ids are non-empty, and doTask reports the Long result to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class AddEnterprisePresenter extends BasePresenter {

    private OnGetDataListener<Long> succb;
    /**
     * The user the enterprises are added to. It is sent separately from the logged-in user id.
     */
    private long userId;
    private String entIds;

    public AddEnterprisePresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<Long> succb, long userId, String entIds) {
        super(context, loadDataListener);
        this.succb = succb;
        this.userId = userId;
        this.entIds = entIds;
    }

    public void setEnterprise(String enterIds){
        this.entIds = enterIds;
    }

    public boolean add(){
        // A null or empty id string returns false, so no request is started.
        if (TextUtils.isEmpty(entIds)) {
            return false;
        }

        startTask();
        return true;
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.addEnterprise4User(getLoginUserId(), getLoginAgencyId(), userId, entIds);
        postResult(taskId, response.getFlag(), response.getMsg(), (Long)response.getObj(), succb);
    }
}
