/*
 * Changes a password either with the old password or with a mobile verification code. On success
 * it then updates the stored password in SessionProxy. setPassword stores both values and starts
 * the task at once, so each call sends a request.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class PswdPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String mOldPswd;
    private String mNewPswd;

    private String mAccount;
    private String mMobile;
    private String mCode;

    public PswdPresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener<Long> sucCallback,
                         String account, String mobile, String code) {
        super(context, loadCallback);
        mSucCallback = sucCallback;
        mAccount = account;
        mMobile = mobile;
        mCode = code;
    }

    public void setPassword(String oldPswd, String newPswd) {
        mOldPswd = oldPswd;
        mNewPswd = newPswd;
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> apiRes;
        // A null or empty old password selects the reset by the account, mobile and code given to
        // the constructor.
        if (!TextUtils.isEmpty(mOldPswd)) {
            apiRes = mApiImpl.modifyPassword(mAccount, mOldPswd, mNewPswd);
        } else {
            apiRes = mApiImpl.setNewPassword(mAccount, mMobile, mCode, mNewPswd);
        }
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), mSucCallback);
        // Runs after the result is posted, and only on success, so SessionProxy is not touched
        // when the change fails.
        if (apiRes.isSuccess()) {
            SessionProxy.getInstance().updatePassword(mNewPswd);
        }
    }
}
