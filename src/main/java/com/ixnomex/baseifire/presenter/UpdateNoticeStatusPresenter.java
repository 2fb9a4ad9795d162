/*
 * Sends a status change for one notice to the server. The notice id is fixed at construction,
 * while status and description are set separately and read by doTask when the task runs. If they
 * were never set, the request carries status 0 and a null description. The server's Long result
 * reaches the success callback through postResult.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class UpdateNoticeStatusPresenter extends BasePresenter {
    /**
     * These codes are passed unchanged to updateNoticeStatus as the status value.
     */
    public static final int STATUS_RETURN = 1;
    public static final int STATUS_RELEASE = 2;
    public static final int STATUS_RETURN_EDIT = 3;
    public static final int STATUS_SUBMIT = 4;

    private OnGetDataListener<Long> succb;

    private long mNoticeId;
    private int mStatus;
    private String mDescribe;

    public UpdateNoticeStatusPresenter(Context context, OnLoadDataListener callback, OnGetDataListener<Long> succb, long noticeId) {
        super(context, callback);

        mNoticeId = noticeId;
        this.succb = succb;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setDescribe(String describe) {
        mDescribe = describe;
    }

    public void update() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> response = mApiImpl.updateNoticeStatus(getLoginUserId(),
                getLoginAgencyId(), mNoticeId, mStatus, mDescribe);

        postResult(taskId, response.getFlag(), response.getMsg(), response.getObj(), succb);
    }
}
