/*
 * Fetches the system notice for the logged-in user: requestNotice starts a BasePresenter task, and
 * doTask calls getSysNotice and passes its flag, message and Notice to postResult for the success
 * callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.view.OnGetDataListener;

public class SysNoticePresenter extends BasePresenter {
    private OnGetDataListener<Notice> mSucCallback;

    public SysNoticePresenter(Context context, OnGetDataListener<Notice> succb) {
        // No load listener is passed here.
        super(context, null);

        mSucCallback = succb;
    }

    public void requestNotice() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Notice> response = mApiImpl.getSysNotice(getLoginUserId());
        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), mSucCallback);
    }
}
