/*
 * Requests and checks a phone verification code through mApiImpl, one call at a time. Callers
 * store the account, password, mobile and code type with setRequestInfo and the entered code with
 * setCode, then call requestCode or checkCode. Each of these sets mMode and starts a base-class
 * task. Its doTask picks the API call from mMode and posts the Long result to mReqCallback or
 * mChkCallback.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

/**
 * 验证码获取, 验证Presenter
 * 主要用于手机验证码
 */
public class VerifyCodePresenter extends BasePresenter {

    private String mAccount;
    private String mPassword;
    private String mMobile;
    private String mCode;
    private int mCodeType;

    /**
     * 0 means idle, 1 a pending code request and 2 a pending code check. Only the idle state
     * accepts a new call, so a second requestCode or checkCode before doTask finishes is dropped.
     */
    private int mMode = 0;
    private OnGetDataListener<Long> mReqCallback;
    private OnGetDataListener<Long> mChkCallback;

    public VerifyCodePresenter(Context context, OnLoadDataListener loadDto, OnGetDataListener<Long> reqCallback, OnGetDataListener<Long> chkCallback) {
        super(context, loadDto);
        mReqCallback = reqCallback;
        mChkCallback = chkCallback;
    }

    public void setRequestInfo(String account, String password, String mobile, int codeType) {
        mAccount = account;
        mPassword = password;
        mMobile = mobile;
        mCodeType = codeType;
    }

    public void setmReqCallback(OnGetDataListener<Long> callback) {
        mReqCallback = callback;
    }

    public void setmChkCallback(OnGetDataListener<Long> callback) {
        mChkCallback = callback;
    }

    public void setCode(String code) {
        mCode = code;
    }

    /* 获取验证码 */
    public void requestCode() {
        if (mMode == 0) {
            mMode = 1;
            startTask();
        }
    }

    /* 验证验证码 */
    public void checkCode() {
        if (mMode == 0) {
            mMode = 2;
            startTask();
        }
    }

    @Override
    protected void doTask(long taskTime) {
        if (mMode == 1) {
            ApiResponse<Long > apiResponse = mApiImpl.getVerificationCode(mAccount, mPassword, mMobile, mCodeType);
            postResult(taskTime, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mReqCallback);
        } else if (mMode == 2) {
            // The check sends account, mobile and mCode but not the password, so setCode must run
            // before checkCode.
            ApiResponse<Long> apiResponse = mApiImpl.checkVerificationCode(mAccount, mMobile, mCode);
            postResult(taskTime, apiResponse.getFlag(), apiResponse.getMsg(), apiResponse.getObj(), mChkCallback);
        }
        // Reset after either branch so the next requestCode or checkCode can start a task.
        mMode = 0;
    }
}
