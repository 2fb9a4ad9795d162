/*
 * Handles three password flows on one screen, chosen from the launching intent: registration
 * (account and new password, no old one), reset by verify code (new password only) and modify (old
 * and new password). onCreate picks the flow and builds either RegisterPresenter or PswdPresenter
 * with the shared requestCallback. The submit handler validates the input, MD5-hashes the
 * passwords and calls setPassword on that presenter. On success the callback shows the message,
 * opens the login screen with the account and the plain new password when registering, and then
 * finishes with RESULT_OK.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.PswdPresenter;
import com.ixnomex.baseifire.presenter.RegisterPresenter;
import com.ixnomex.module.login.LoginAty;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 设置密码模块
public class SetPasswordAty extends BaseActivity{

    public final static String KEY_VERIFY_MOBILE = "KEY_VERIFY_MOBILE";
    public final static String KEY_VERIFY_CODE = "KEY_VERIFY_CODE";
    public final static String KEY_CODE_TYPE = "KEY_CODE_TYPE";

    private EditText mUserAccount;
    private EditText mOldPswdEdit;
    private EditText mNewPswdEdit;
    private EditText mCfmPswdEdit;
    private Button mSubmitBtn;

    private PswdPresenter mPswdPresenter;
    private RegisterPresenter mRegisterPresenter;

    private boolean isUsingCodeReset;
    private int mCodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_set_password);

        mUserAccount = (EditText) findViewById(R.id.edit_pswd_account);
        mOldPswdEdit = (EditText) findViewById(R.id.edit_pswd_old);
        mNewPswdEdit = (EditText) findViewById(R.id.edit_pswd_new);
        mCfmPswdEdit = (EditText) findViewById(R.id.edit_pswd_confirm);
        mSubmitBtn = (Button) findViewById(R.id.btn_submit);

        mSubmitBtn.setOnClickListener(mOnClickListener);

        Intent intent = getIntent();
        String verifyCode = intent.getStringExtra(KEY_VERIFY_CODE);
        String verifyMobile = intent.getStringExtra(KEY_VERIFY_MOBILE);
        String userId = intent.getStringExtra("KEY_USER_ACCOUNT");
        // Reads the flow type from the "KEY_USER_PASSWORD" int extra, defaulting to 1 when it is
        // absent; only equality with Constant.CodeType.REGISTER is tested.
        mCodeType = intent.getIntExtra("KEY_USER_PASSWORD", 1);
        // 注册逻辑分支控制
        if (mCodeType == Constant.CodeType.REGISTER){
            mOldPswdEdit.setVisibility(View.GONE);

            setTitle(getString(R.string.text_register));
            mUserAccount.setText(verifyMobile);
            mRegisterPresenter = new RegisterPresenter(this, this, requestCallback, verifyMobile, verifyCode);
        }else {
            mUserAccount.setVisibility(View.GONE);

            // Outside registration, a non-empty verify code means reset. SetAty launches without
            // one, which gives modify mode with the old-password field visible.
            if (TextUtils.isEmpty(verifyCode)) {
                setTitle(getString(R.string.title_modify_password));
            } else {
                setTitle(getString(R.string.title_reset_password));
                mOldPswdEdit.setVisibility(View.GONE);
                isUsingCodeReset = true;
            }
            mPswdPresenter = new PswdPresenter(this, this, requestCallback, userId, verifyMobile, verifyCode);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves both presenters, so the registration branch is chosen again from mCodeType.
     */
    private OnGetDataListener<Long> requestCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long model) {
            ToastUtil.showToast(SetPasswordAty.this, msg);
            CommUtil.hideKeyboard(mCfmPswdEdit);
            if (mCodeType == Constant.CodeType.REGISTER){
                //register jump to login
                Intent intent = new Intent(SetPasswordAty.this, LoginAty.class);
                intent.putExtra(SetPasswordAty.KEY_CODE_TYPE, mCodeType);
                intent.putExtra("KEY_USER_ACCOUNT", mUserAccount.getText().toString());
                // Sends the confirm field's plain text to the login screen along with the account
                // typed here.
                intent.putExtra("KEY_USER_PASSWORD", mCfmPswdEdit.getText().toString());
                startActivity(intent);
            }

            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Returns true only when the confirm text is non-empty and equal to the new text. For example,
     * two empty fields give false and lead to the mismatch toast.
     */
    private boolean check(){
        String str = mNewPswdEdit.getText().toString();
        String cfm = mCfmPswdEdit.getText().toString();

        return !TextUtils.isEmpty(cfm) && cfm.equals(str);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (check()){
                String newPswd = mCfmPswdEdit.getText().toString();
                // Enforces the length range of 8 to 32 before the pattern runs; the pattern itself
                // sets only the lower bound of 8.
                if (newPswd.length() < 8 || newPswd.length() > 32){
                    ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_pswd_length);
                    return;
                }
                // Each negative lookahead rejects a password drawn only from two of the four
                // classes: uppercase, lowercase, digits, and other characters including
                // underscore. Together they require at least three classes, so "Abcdefg1" passes
                // and "abcdefg1" fails.
                String regex = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(newPswd);
                if (!matcher.matches()){
                    ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_pswd_simple);
                    return;
                }
            
                if (mCodeType == Constant.CodeType.REGISTER) {
                    String userId = mUserAccount.getText().toString();
                    // The registration account is prefilled with the verify mobile but can still
                    // be edited, so its length is checked here for at least 4 characters.
                    if (TextUtils.isEmpty(userId) || userId.length() < 4){
                        ToastUtil.showToast(SetPasswordAty.this, R.string.err_user_account);
                        return;
                    }
                    mRegisterPresenter.setPassword(userId, EncryptUtil.makeMD5(newPswd));
                }else {
                    String oldPswd = mOldPswdEdit.getText().toString();
                    // A non-empty old password is hashed. In reset mode an empty one is allowed
                    // and passed on unhashed as the empty string, while in modify mode it is
                    // rejected with a toast.
                    if (!TextUtils.isEmpty(oldPswd)) {
                        oldPswd = EncryptUtil.makeMD5(oldPswd);
                    }else if (!isUsingCodeReset){
                        ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_emtpy);
                        return;
                    }
                    // Hashes the new password from the confirm field, which check() has already
                    // shown equals the new field.
                    mPswdPresenter.setPassword(oldPswd, EncryptUtil.makeMD5(mCfmPswdEdit.getText().toString()));
                }
            }else {
                ToastUtil.showToast(SetPasswordAty.this, R.string.err_input_pswd_conf);
            }

        }
    };

}
