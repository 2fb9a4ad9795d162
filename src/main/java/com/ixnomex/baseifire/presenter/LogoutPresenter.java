/*
 * Ends the session by calling the logout API on the presenter's task. It passes the returned
 * Session, flag and message to the success listener through postResult.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class LogoutPresenter extends BasePresenter {

    private OnGetDataListener<Session> mSucCallback;

    public LogoutPresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener<Session> sucCallback) {
        super(context, loadCallback);
        mSucCallback = sucCallback;
    }

    public void logout() {
        // logout() only starts the task. The request itself is made in doTask.
        startTask();
    }

    @Override
    public void doTask(long taskId) {
        ApiResponse<Session> apiRes = mApiImpl.logout();
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), mSucCallback);
    }
}
