/*
 * Changes or deletes one arrangement task. The arrangement id, agency id and target time are fixed
 * at construction, and setMode picks the action. modify() starts the base-class task, whose doTask
 * sends the mode with those values and passes the Long result to the success callback. No load
 * listener is given to the base class.
 */
package com.ixnomex.baseifire.presenter.plan;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.BasePresenter;
import com.ixnomex.presenter.view.OnGetDataListener;

public class ModifyArrangePresenter extends BasePresenter {

    public static final int ARRANGE_MODIFY = 1;//修改
    public static final int ARRANGE_DELETE = 2;//删除

    /**
     * Defaults to ARRANGE_MODIFY, so calling modify() without setMode sends mode 1.
     */
    private int mMode = ARRANGE_MODIFY;

    private OnGetDataListener<Long> mSucCallback;

    private long mArrangeId;
    private long mAgencyId;

    private String mTargetTime;

    public ModifyArrangePresenter(Context context, OnGetDataListener<Long> successCallback, long arrangeId, long agencyId, String targetTime) {
        super(context, null);
        mSucCallback = successCallback;
        mArrangeId = arrangeId;
        mAgencyId = agencyId;
        mTargetTime = targetTime;
    }

    //设置处置模式 1:修改 2:删除
    public void setMode(int mode) {
        mMode = mode;
    }

    public void modify() {
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        // The mode is sent unchecked, so a value other than 1 or 2 passed to setMode reaches the
        // API as it is.
        ApiResponse resp = mApiImpl.modifyArrangeTask(getLoginUserId(), getLoginAgencyId(), mMode, mArrangeId, mAgencyId, mTargetTime);
        postResult(taskId, resp.getFlag(), resp.getMsg(), (Long)resp.getObj(), mSucCallback);
    }
}
