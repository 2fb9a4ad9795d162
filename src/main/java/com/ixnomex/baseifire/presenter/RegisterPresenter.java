/*
 * Registers a new user account with a password, mobile number and verification code, and reports
 * the server's Long result to the success listener. Mobile and code are fixed at construction.
 * setPassword supplies the account and password and starts the request at once.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class RegisterPresenter extends BasePresenter {

    private OnGetDataListener<Long> mSucCallback;
    private String mNewPswd;
    private String mAccount;
    private String mMobile;
    private String mCode;

    public RegisterPresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener<Long> sucCallback,
                              String mobile, String code) {
        super(context, loadCallback);
        mSucCallback = sucCallback;
        mMobile = mobile;
        mCode = code;
    }

    public void setPassword(String account, String newPswd) {
        mAccount = account;
        mNewPswd = newPswd;
        // Each call sends a new registration request with the latest values.
        startTask();
    }

    @Override
    protected void doTask(long taskId) {
        ApiResponse<Long> apiRes = mApiImpl.registerUser(mAccount, mNewPswd, mMobile, mCode);
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), mSucCallback);
    }
}
