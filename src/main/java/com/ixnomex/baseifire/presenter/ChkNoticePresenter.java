/*
 * Asks the API for unread notices of one notice type for the logged-in user and agency, and passes
 * the Long result to the callback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;

public class ChkNoticePresenter extends BasePresenter {
    private OnGetDataListener<Long> mSucCallback;
    private int mNoticeType;

    public ChkNoticePresenter(Context context, OnGetDataListener<Long> succCallback, int noticeType) {
        // There is no load listener, so nothing shows loading or errors; only the callback
        // reports.
        super(context, null);
        mSucCallback = succCallback;
        mNoticeType = noticeType;
    }

    public void check() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> res = mApiImpl.getUnreadNotice(getLoginUserId(), getLoginAgencyId(), mNoticeType);
        postResult(taskId, res.getFlag(), res.getMsg(), res.getObj(), mSucCallback);
    }

}
