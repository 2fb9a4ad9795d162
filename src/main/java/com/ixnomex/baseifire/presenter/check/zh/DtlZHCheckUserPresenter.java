/*
 * Fetches the detail of one check user as a CheckUser and passes it to the success callback. get
 * starts the request for whatever id is held at that moment.
 */
package com.ixnomex.baseifire.presenter.check.zh;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class DtlZHCheckUserPresenter extends BasePresenter {

    /**
     * This is a primitive long, so it can never be null, and it holds whatever the constructor or
     * setCheckUserId last stored.
     */
    private long mCheckUserId;
    private OnGetDataListener<CheckUser> succb;

    public DtlZHCheckUserPresenter(Context context, OnLoadDataListener loadDataListener, long checkUserId, OnGetDataListener<CheckUser> successCb) {
        super(context, loadDataListener);
        mCheckUserId = checkUserId;
        succb = successCb;
    }

    /**
     * Changing the id does not refresh anything, so call get afterwards to load the new user.
     */
    public void setCheckUserId(long checkUserId) {
        mCheckUserId = checkUserId;
    }

    public void get() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse response = mApiImpl.getSelfCheckKAgencyUserDetail(getLoginUserId(), getLoginAgencyId(), mCheckUserId);
        postResult(taskId, response.getFlag(), response.getMsg(), (CheckUser) response.getObj(), succb);
    }
}
