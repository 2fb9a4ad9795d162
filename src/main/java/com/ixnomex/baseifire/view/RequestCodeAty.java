/*
 * Screen that requests a verification code for a mobile number and then checks it, for both
 * registration and password reset, chosen by the code type passed in the intent. Both buttons
 * share one click listener. It checks the inputs and passes them to VerifyCodePresenter, which
 * reports back through requestCallback and checkCallback. A successful request starts a countdown
 * that locks the get-code button. A successful check opens SetPasswordAty, and when that screen
 * returns RESULT_OK under request code 886, this screen also finishes with RESULT_OK.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.VerifyCodePresenter;
import com.ixnomex.commom.TimerHandler;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 请求验证码界面
 */
public class RequestCodeAty extends BaseActivity {

    private EditText mUserEdit; //用户名
    private EditText mMobileEdit; //手机号
    private EditText mCodeEdit; //验证码
    private Button mGetCodeBtn; //获取
    private Button mChkCodeBtn; //确认

    /**
     * onCreate overwrites this with the intent's code type, which defaults to 1 when the extra is
     * absent.
     */
    private int mCodeType = 0; //验证码用户
    private TimerHandler mTimer;
    /**
     * Remaining countdown ticks; requestCallback sets it and mTimeTask decrements it.
     */
    private long mDownTime;
    private VerifyCodePresenter mPresenter;

    /**
     * The request info is pushed to the presenter before either action, so requestCode and
     * checkCode both work on the current field values.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            String userName = mUserEdit.getText().toString();
            String mobile = mMobileEdit.getText().toString();

            // The mobile number is always required; the user name is required only for the
            // FORGET_PSWD type, because registration hides that field.
            if((TextUtils.isEmpty(userName) && mCodeType == Constant.CodeType.FORGET_PSWD) || TextUtils.isEmpty(mobile)) {
                ToastUtil.showToast(RequestCodeAty.this, R.string.err_input_emtpy);
                return;
            }

            // On registration the hidden user name is empty, so the mobile number becomes the
            // account; on reset with account "abc", the account is "abc".
            String account = TextUtils.isEmpty(userName)?mobile:userName;

            mPresenter.setRequestInfo(account, null, mobile, mCodeType);
            if(view.equals(mGetCodeBtn)) {
               mPresenter.requestCode();

            } else if(view.equals(mChkCodeBtn)) {
                //验证码输入
                String verifyCode = mCodeEdit.getText().toString();
                if(TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.showToast(RequestCodeAty.this, R.string.err_input_emtpy);
                    return;
                }
                mPresenter.setCode(verifyCode);
                mPresenter.checkCode();
            }
        }
    };


    private OnGetDataListener<Long> requestCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long downTime) {
            ToastUtil.showToast(RequestCodeAty.this, msg);
            // A downTime of zero or less only shows the message and starts no countdown.
            if(downTime > 0) {
                // The timer is created once, on the first countdown, and reused for later
                // requests.
                if(mTimer == null) {
                    mTimer = new TimerHandler(mTimeTask);
                }

                mGetCodeBtn.setEnabled(false);
                mCodeEdit.requestFocus();

                mDownTime = downTime;
                mTimer.start(1000);
            }
        }
    };

    private Runnable mTimeTask = new Runnable() {
        @Override
        public void run() {
            // Example: starting from 60, the first tick shows "59"; the tick that reaches 0 pauses
            // the timer, re-enables the button and restores its label.
            mDownTime--;

            if(mDownTime <= 0) {
                mTimer.pause();

                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setText(R.string.get_verification_code);
            } else {
                mGetCodeBtn.setText(Long.toString(mDownTime));
            }
        }
    };

    private OnGetDataListener<Long> checkCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long data) {

            //可以跳到设置密码界面
            Intent intent = new Intent(RequestCodeAty.this, SetPasswordAty.class);
            // Values are read from the fields at check time, so any edits made after requesting
            // the code are what SetPasswordAty receives.
            intent.putExtra("KEY_USER_PASSWORD", mCodeType);
            intent.putExtra("KEY_USER_ACCOUNT", mUserEdit.getText().toString());
            intent.putExtra("KEY_VERIFY_MOBILE", mMobileEdit.getText().toString());
            intent.putExtra("KEY_VERIFY_CODE", mCodeEdit.getText().toString());
            // 886 must match the request code tested in onActivityResult.
            startActivityForResult(intent, 886);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.aty_request_code);

        mUserEdit = (EditText)findViewById(R.id.edit_req_code_account);
        mMobileEdit = (EditText)findViewById(R.id.edit_req_code_mobile);
        mCodeEdit = (EditText)findViewById(R.id.edit_req_code_code);
        mGetCodeBtn = (Button)findViewById(R.id.btn_code);
        mChkCodeBtn = (Button)findViewById(R.id.btn_submit);

        mGetCodeBtn.setOnClickListener(mOnClickListener);
        mChkCodeBtn.setOnClickListener(mOnClickListener);

        //获取验证码用户角色
        mCodeType = getIntent().getIntExtra(SetPasswordAty.KEY_CODE_TYPE, 1);
        // Registration hides the user-name field. Reset shows the intent's account read-only and
        // moves focus to the mobile field when an account is present.
        if(mCodeType == Constant.CodeType.REGISTER) { //注册界面
            mUserEdit.setVisibility(View.GONE);
            setTitle(getString(R.string.text_register));

        } else { //重置密码
            setTitle(getString(R.string.title_reset_password));
            String account = getIntent().getStringExtra("KEY_USER_ACCOUNT");

            mUserEdit.setText(account);
            mUserEdit.setEnabled(false);

            if(!TextUtils.isEmpty(account)) {
                mMobileEdit.requestFocus();
            }
        }

        // Created after mCodeType is read and the views are bound; the presenter reports back
        // through the two callback fields above.
        mPresenter = new VerifyCodePresenter(this, this, requestCallback, checkCallback);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so mTimeTask is not left ticking against this destroyed screen.
        if(mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled password screen, leaves this screen open so the
        // user can retry.
        if(requestCode == 886 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
