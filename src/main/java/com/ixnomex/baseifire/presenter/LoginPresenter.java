/*
 * Logs a user in through SessionProxy on the presenter's task and hands the resulting Session to
 * the success listener. Callers set credentials with one of the setUser overloads, and optionally
 * call setOccupy, before login(). doTask picks the mobile variant of startSession only when a
 * mobile number was given.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

public class LoginPresenter extends BasePresenter {

    private OnGetDataListener<Session> mSucCallback;
    private String mUserAccount;
    private String mPassword;
    private String mMobile;

    /**
     * Sent as 1 or 0 to startSession. It stays 0 unless setOccupy(true) is called.
     */
    private int occupy;

    public LoginPresenter(Context context, OnLoadDataListener loadCallback, OnGetDataListener<Session> sucCallback) {
        super(context, loadCallback);
        mSucCallback = sucCallback;
    }

    public void setUser(String userAccount, String password) {
        mUserAccount = userAccount;
        mPassword = password;
        // Clears a mobile left by an earlier three-argument call, so doTask takes the
        // account-and-password path.
        mMobile = null;
    }

    public void setUser(String userAccount, String mobile, String password) {
        mUserAccount = userAccount;
        mPassword = password;
        mMobile = mobile;
    }

    public void setOccupy(boolean occupy) {
        this.occupy = occupy ? 1 : 0;
    }

    public void login() {
        startTask();
    }

    @Override
    public void resume() {
        LogUtil.logd("LoginPresenter resume");
    }

    @Override
    public void pause() {
        LogUtil.logd("LoginPresenter pause");
    }

    @Override
    public void destory() {
        super.destory();
        LogUtil.logd("LoginPresenter destory");
    }

    @Override
    public void doTask(long taskId) {
        ApiResponse<Session> apiRes;
        // A null mobile and an empty mobile both select the account-only session call.
        if (TextUtils.isEmpty(mMobile)) {
            apiRes = SessionProxy.getInstance().startSession(mUserAccount, mPassword, occupy);
        } else {
            apiRes = SessionProxy.getInstance().startSession(mUserAccount, mMobile, mPassword, occupy);
        }
        postResult(taskId, apiRes.getFlag(), apiRes.getMsg(), apiRes.getObj(), mSucCallback);
    }
}
