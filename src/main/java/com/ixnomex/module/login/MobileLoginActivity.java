/*
 * Drives the phone-number verification-code login and registration screen. MobileLoginViewHolder
 * moves through numbered steps and calls back into this activity, which rebinds the shared button
 * for each step. Typing a full number checks whether it is registered, and that sets isRegister.
 * The answer picks either the login path (send code, verify it, list bound accounts, log in) or
 * the registration path (send code, verify it, set account and password, register, then log in).
 * The mobile, mobileCode and account fields carry values between steps, one Timer drives the
 * resend countdown, and presenters are built lazily and reused.
 */
package com.ixnomex.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.presenter.AccountInfoPresenter;
import com.ixnomex.baseifire.presenter.CheckAccountMobilePresenter;
import com.ixnomex.baseifire.presenter.LoginPresenter;
import com.ixnomex.baseifire.presenter.RegisterPresenter;
import com.ixnomex.baseifire.presenter.UploadLogPresenter;
import com.ixnomex.baseifire.presenter.VerifyCodePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileLoginActivity extends BaseActivity {

    /**
     * Seconds in the resend countdown; flashMobileCodeCount resets timerCount to this before each
     * run.
     */
    public static final int TIME_COUNT = 60;
    private AccountInfoPresenter accountInfoPresenter;
    private CheckAccountMobilePresenter checkMobilePresenter;
    /**
     * Set once the phone-number TextWatcher is attached, so entering the input step again does not
     * stack duplicate watchers.
     */
    private boolean mobileWatcherAdded;
    private VerifyCodePresenter codePresenter;
    private LoginPresenter loginPresenter;
    private RegisterPresenter registerPresenter;

    /**
     * Account chosen or entered for login or registration; starts empty and is overwritten at the
     * select-account or set-password step.
     */
    String account = "";
    String mobile;
    /**
     * Holds the verified code (the registration button also sets it before checking) and is passed
     * to login and register instead of re-reading the field.
     */
    String mobileCode;

    LoginViewHolder.UserInfoAdapter adapter;
    final List<AccountUserInfo> mUserInfoList = new ArrayList<>();

    MobileLoginViewHolder viewHolder;

    /**
     * Set by the registration check: false when the number is already registered, true when the
     * server answers with error -18; it selects the code type sent from the input step.
     */
    boolean isRegister = false;

    /**
     * Value shown by the countdown; setting it to 0 makes the next tick switch to the resend
     * state.
     */
    int timerCount = 60;

    private Timer countTimer;

    /**
     * Plain password kept between register and its success callback, which hashes it again to log
     * in.
     */
    private String registerPassword;

    /**
     * True until the first page of accounts for a verification arrives; only that page may
     * auto-login or advance the step.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onLeftBtnClick(View v) {
        checkAndBack();
    }

    /**
     * At the set-password step a confirmation dialog guards going back, because leaving drops the
     * verified registration; elsewhere back() moves one step down, and from the input step that
     * closes the activity.
     */
    private void checkAndBack() {
        if (viewHolder.getStep() == MobileLoginViewHolder.STEP_REGISTER_SET_PASSWORD) {
            DialogHelper.showDialog(getCurrentAty(), "", "当前操作未完成，返回后注册失效，请确认是否返回？", true, "确认", "取消", new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    viewHolder.back();
                }

                @Override
                public void onDialogCancel() {
                }

                @Override
                public void onDialogDismiss() {
                }
            });
        } else {
            viewHolder.back();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_login_general);

        viewHolder = new MobileLoginViewHolder(this);
        // Each hook runs when the view holder enters its step and replaces the shared button's
        // click listener, so the button acts for the visible step.
        viewHolder.setListener(new MobileLoginViewHolder.OnStepChangeListener() {
            @Override
            public void onInputMobile() {
                // The guard keeps one watcher even though onInputMobile runs every time the input
                // step is shown.
                if (!mobileWatcherAdded) viewHolder.mobilePhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Every edit hides the hint and disables the button until a new
                        // registration check answers.
                        viewHolder.unregisterHint.setVisibility(View.GONE);
                        viewHolder.button.setEnabled(false);
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            viewHolder.clearMobilePhone.setVisibility(View.GONE);
                        } else {
                            viewHolder.clearMobilePhone.setVisibility(View.VISIBLE);
                        }

                        String mobile = charSequence.toString();
                        // Only a number that starts with 1 and is exactly 11 characters long
                        // triggers the registration check.
                        if (mobile.startsWith("1") && mobile.length() == 11) {
                            checkMobileIsRegister(mobile);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
                mobileWatcherAdded = true;

                // The checkbox must be ticked before any code is sent; isRegister from the last
                // registration check decides between a login and a registration code.
                viewHolder.button.setOnClickListener(v -> {
                    mobile = viewHolder.mobilePhone.getText().toString().trim();

                    if (!viewHolder.agreementCheckbox.isChecked()) {
                        ToastUtil.showToast(getCurrentAty(), "请勾选协议");
                        return;
                    }

                    if (!isRegister) {
                        requestMobileCode(Constant.CodeType.MESSAGE_LOGIN, false);
                    } else {
                        requestMobileCode(Constant.CodeType.REGISTER, false);
                    }
                });
            }

            @Override
            public void onWaitCode() {
                // Shows the number masked by protectPhoneNumber and starts the countdown; the
                // count view only resends once its text has become the resend label, that is after
                // the countdown ends.
                viewHolder.mobileCodeSent.setText(StringUtil.protectPhoneNumber(mobile));
                flashMobileCodeCount(viewHolder.mobileCodeCount);
                viewHolder.mobileCodeCount.setOnClickListener(v -> {
                    if ("重新发送".equals(viewHolder.mobileCodeCount.getText().toString())) {
                        // isResend true keeps the view on the current step instead of advancing
                        // it.
                        requestMobileCode(Constant.CodeType.MESSAGE_LOGIN, true);
                        flashMobileCodeCount(viewHolder.mobileCodeCount);
                    }
                });

                viewHolder.button.setOnClickListener(v -> {
                    String inputCode = viewHolder.mobileCode.getText().toString().trim();
                    // inputCode is stored into mobileCode only after the check succeeds.
                    checkMobileCode(inputCode, false);
                });
            }

            @Override
            public void onSelectAccount() {
                viewHolder.button.setOnClickListener(v -> {
                    // A negative position means no account is selected; adapter exists here
                    // because requestAccountInfo builds it before moving to this step.
                    int position = adapter.getSelectPosition();
                    if (position >= 0) {
                        account = mUserInfoList.get(position).getAccount();
                        login(account, mobile, mobileCode);
                    } else {
                        ToastUtil.showToast(getCurrentAty(), "暂未选择用户");
                    }
                });
            }

            @Override
            public void onRegisterWaitCode() {
                viewHolder.mobileCodeSent.setText(StringUtil.protectPhoneNumber(mobile));
                flashMobileCodeCount(viewHolder.mobileCodeCount);
                viewHolder.mobileCodeCount.setOnClickListener(v -> {
                    if ("重新发送".equals(viewHolder.mobileCodeCount.getText().toString())) {
                        // Resending here uses the registration code type, unlike the login wait
                        // step.
                        requestMobileCode(Constant.CodeType.REGISTER, true);
                        flashMobileCodeCount(viewHolder.mobileCodeCount);
                    }
                });

                viewHolder.button.setOnClickListener(v -> {
                    mobileCode = viewHolder.mobileCode.getText().toString().trim();
                    checkMobileCode(mobileCode, true);
                });
            }

            @Override
            public void onRegisterSetPassword() {
                // The view holder clears the account field before calling this hook, so this
                // prefill with the mobile number stands, and the user may edit it.
                viewHolder.account.setText(mobile);

                viewHolder.button.setOnClickListener(v -> {
                    account = viewHolder.account.getText().toString();
                    String password = viewHolder.password.getText().toString();
                    String passwordCheck = viewHolder.passwordCheck.getText().toString();

                    // Checks run in order and each failure overwrites errMsg, so only the last
                    // failing one is shown: an unticked agreement wins over a mismatch, which wins
                    // over empty fields.
                    String errMsg = null;

                    if (TextUtils.isEmpty(account)) {
                        errMsg = "账号不能为空";
                    }

                    if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordCheck)) {
                        errMsg = "密码不能为空";
                    }

                    if (!password.equals(passwordCheck)) {
                        errMsg = "两次密码输入不一致";
                    }

                    if (!viewHolder.agreementCheckbox.isChecked()) {
                        errMsg = "请勾选协议";
                    }

                    if (errMsg == null) {
                        // checkPassword shows its own toast when it rejects the password.
                        if (checkPassword(password)) {
                            register(mobile, password, mobileCode);
                        }
                    } else {
                        ToastUtil.showToast(getCurrentAty(), errMsg);
                    }
                });
            }
        });

        // Moves from STEP_NONE to the phone input step, which fires onInputMobile.
        viewHolder.next();
    }

    /**
     * 判断当前手机号是否注册
     *
     * @param mobile 手机号
     */
    final void checkMobileIsRegister(String mobile) {
        // The presenter and its callback are created once; success means the number is already
        // registered, so the login path is used.
        if (checkMobilePresenter == null) {
            checkMobilePresenter = new CheckAccountMobilePresenter(getCurrentAty(), this, new OnGetDataListener<String>() {
                @Override
                public void onSuccess(String msg, String session) {
                    isRegister = false;
                    viewHolder.button.setEnabled(true);
                }

                @Override
                public void onFailed(String msg, int errCode, String data) {
                    viewHolder.unregisterHint.setVisibility(View.VISIBLE);
                    viewHolder.unregisterHint.setText(msg);
                    // Only -18 marks an unregistered number and enables registration; other
                    // failures leave the button disabled with the message in the hint. showError
                    // skips -18, so this case shows no second error.
                    if (errCode == -18) {
                        isRegister = true;
                        viewHolder.button.setEnabled(true);
                    }
                }
            });
        }

        checkMobilePresenter.checkMobile(mobile);
    }

    /**
     * 请求手机验证码
     */
    final void requestMobileCode(int codeType, boolean isResend) {
        // Built once; the callback is replaced on every call so it sees this call's codeType and
        // isResend.
        if (codePresenter == null) {
            codePresenter = new VerifyCodePresenter(this, this, null, null);
        }
        codePresenter.setRequestInfo(mobile, null, mobile, codeType);
        codePresenter.setmReqCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long timeStamp) {
                // A success that carries the rate-limit message is treated as not sent, and the
                // step does not change.
                if ("操作频繁".equals(msg)) {
                    ToastUtil.showToast(getCurrentAty(), "一分钟内操作频繁");
                    return;
                }

                ToastUtil.showToast(getCurrentAty(), "发送短信成功");
                if (!isResend) {
                    // next(true) jumps to STEP_REGISTER_WAIT_CODE; next(false) goes from the input
                    // step to STEP_WAIT_CODE.
                    viewHolder.next(codeType == Constant.CodeType.REGISTER);
                }
            }

            @Override
            public void onFailed(String msg, int errCode, Long timeStamp) {
                ToastUtil.showToast(getCurrentAty(), "发送短信失败:" + msg);
            }
        });

        codePresenter.requestCode();
    }


    /**
     * 检测密码是否符合规范
     *
     * @param password 密码
     * @return 匹配返回 true 否则返回 false
     */
    final boolean checkPassword(String password) {
        // Length is checked first, 8 to 32 characters, with its own message.
        if (password.length() < 8 || password.length() > 32) {
            ToastUtil.showToast(getCurrentAty(), R.string.err_input_pswd_length);
            return false;
        }

        // Each negative lookahead rejects a password made of only one or two of four classes:
        // uppercase, lowercase, digits, and symbols (non-word characters or underscore). At least
        // three classes are therefore needed: 'abcdefg1' fails (?![a-z0-9]+$), while 'Abcdefg1'
        // passes every lookahead.
        String regexPwd
                = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";
        Pattern patternPwd = Pattern.compile(regexPwd);
        Matcher matcherPwd = patternPwd.matcher(password);
        if (!matcherPwd.matches()) {
            // 密码的组成需要至少包含大小写字母、数字、标点符号的任意三类
            ToastUtil.showToast(getCurrentAty(), R.string.err_input_pswd_simple);
            return false;
        }
        return true;
    }

    /**
     * 刷新手机验证码计数
     *
     * @param tvCount textView
     */
    final void flashMobileCodeCount(final TextView tvCount) {
        // Cancelling the previous timer before starting a new one keeps a single countdown
        // running.
        if (countTimer != null) {
            countTimer.cancel();
        }
        timerCount = TIME_COUNT;
        // Ticks start at once and repeat every 1000 ms; with TIME_COUNT 60 the view shows 60秒 down
        // to 1秒, and the sixty-first tick shows the resend label and stops the timer.
        Timer timer = new Timer();
        countTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // A tick already queued on the UI thread when its timer was replaced fails
                    // this identity check, so an old countdown cannot overwrite the new one.
                    if (timer != countTimer) {
                        return;
                    }
                    if (timerCount > 0) {
                        tvCount.setText(timerCount + "秒");
                    } else {
                        tvCount.setEnabled(true);
                        tvCount.setText("重新发送");
                        // Reset before the decrement below, leaving 59; the next
                        // flashMobileCodeCount sets it back to TIME_COUNT.
                        timerCount = TIME_COUNT;
                        timer.cancel();
                    }
                    timerCount--;
                });
            }
        }, 0, 1000);
    }

    /**
     * 验证验证码是否正确
     *
     * @param inputCode 输入的验证码
     */
    final void checkMobileCode(String inputCode, boolean isRegister) {
        // Relies on codePresenter from requestMobileCode, which has run by the time either
        // wait-code step is shown; only a success callback is set here.
        codePresenter.setCode(inputCode);
        codePresenter.setmChkCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long timeStamp) {
                // Zero makes the next countdown tick show the resend state and stop;
                // registerPresenter is dropped so a later register builds one with this new code.
                timerCount = 0;
                mobileCode = inputCode;
                registerPresenter = null;
                if (!isRegister) {
                    requestAccountInfo();
                } else {
                    viewHolder.next();
                }
            }
        });

        codePresenter.checkCode();
    }

    /**
     * 查询当前手机号码已绑定账号信息列表
     */
    private void requestAccountInfo() {
        // Adapter and load-more hook are set up once; later pages come from the same presenter
        // through the load-more listener.
        if (adapter == null) {
            adapter = new LoginViewHolder.UserInfoAdapter(R.layout.item_login_select_account, mUserInfoList);
            adapter.setEnableLoadMore(true);
            viewHolder.setupRecyclerView(adapter);
            adapter.setOnLoadMoreListener(() -> accountInfoPresenter.load(), viewHolder.recyclerView);
        }

        if (accountInfoPresenter == null) {
            accountInfoPresenter = new AccountInfoPresenter(this, this, new OnListDataListener<AccountUserInfo>() {
                @Override
                public void onSuccess(String msg, List<AccountUserInfo> list, int totalSize) {
                    mUserInfoList.addAll(list);

                    // Only the first page decides the flow: a single account logs in at once,
                    // several preselect the first, and in every case the view then moves to
                    // STEP_SELECT_ACCOUNT.
                    if (isFirstLoad) {
                        if (list.size() == 1) {
                            account = list.get(0).getAccount();
                            login(account, mobile, mobileCode);
                        } else if (list.size() > 1) {
                            // 默认选中第一个账号
                            int position = 0;
                            adapter.setSelectPosition(position);
                        }
                        isFirstLoad = false;
                        viewHolder.next();
                    }

                    adapter.notifyWithLimitItemNumb(5, 72, viewHolder.recyclerView);
                    adapter.loadMoreComplete();

                    // A page shorter than 20 items is treated as the last one.
                    if (list.size() < 20) {
                        adapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFailed(String msg, int errCode, int totalSize) {
                    ToastUtil.showToast(getCurrentAty(), "获取信息失败！");
                    adapter.loadMoreComplete();

                    // ERROR_NO_DATA also ends paging, so load-more stops asking.
                    if (errCode == ApiError.ERROR_NO_DATA) {
                        adapter.loadMoreEnd();
                    }
                }
            });
        }

        // Each successful verification restarts from page one with an empty list.
        isFirstLoad = true;
        mUserInfoList.clear();
        accountInfoPresenter.cleanPage();
        accountInfoPresenter.setMobile(mobile);
        accountInfoPresenter.load();
    }

    @Override
    public void showError(String msg, int errCode) {
        // -18 is the unregistered-number answer that checkMobileIsRegister handles itself, so the
        // base error display is skipped for it.
        if (errCode == -18) {
            return;
        }
        super.showError(msg, errCode);
    }

    private void initLoginPresenter() {
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter(this, this, new OnGetDataListener<Session>() {
                @Override
                public void onSuccess(String msg, Session session) {
                    PassiveMsgHelper.getInstance().bind();
                    uploadLogs();
                    // The launching intent is retargeted to MainAty, so its extras go along to the
                    // main screen.
                    Intent intent = getIntent();
                    intent.setClass(MobileLoginActivity.this, MainAty.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(String msg, int errCode, Session session) {
                    // Only a disabled-agency failure with a session title shows a dialog with its
                    // content and contact; other failures show nothing here.
                    if (errCode == ApiError.ERROR_AGENCY_DISABLE) {
                        if (session != null && !TextUtils.isEmpty(session.getTitle())) {
                            showDailog(session.getTitle(), session.getContent() + "\n" + session.getContact(), null);
                        }
                    }
                }
            });
        }
    }

    final void login(String account, String mobile, String mobileCode) {
        initLoginPresenter();

        loginPresenter.setUser(account, mobile, mobileCode);
        loginPresenter.setOccupy(false);
        loginPresenter.login();
    }

    private void uploadLogs() {
        UploadLogPresenter uploadLogPresenter = new UploadLogPresenter(this, null, null);
        // The callback wraps the given log file's path in a one-item list and returns the
        // synchronous upload result to CrashHandler.
        CrashHandler.uploadLogs(this, logFile -> {
            List<String> logs = new ArrayList<String>() {
                {
                    add(logFile.getPath());
                }
            };
            uploadLogPresenter.setLogs(logs);
            return uploadLogPresenter.uploadSync();
        });
    }

    final void register(String account, String password, String verifyCode) {
        // Built once with the mobile number passed in as account and with the code;
        // checkMobileCode nulls it so each new verification yields a new presenter.
        if (registerPresenter == null) {
            registerPresenter = new RegisterPresenter(this, this, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long timeStamp) {
                    initLoginPresenter();
                    // Logs in with the entered account and the MD5 of the stored password, then
                    // finishes this screen without waiting for the login result.
                    loginPresenter.setUser(MobileLoginActivity.this.account, EncryptUtil.makeMD5(registerPassword));
                    loginPresenter.login();
                    MobileLoginActivity.this.finish();
                }
            }, account, verifyCode);
        }

        // Must be stored before the success callback reads it; setPassword receives the account
        // field entered on screen, not the parameter, and the password as MD5.
        registerPassword = password;
        registerPresenter.setPassword(MobileLoginActivity.this.account, EncryptUtil.makeMD5(password));
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer keeps its ticks from touching views after destruction.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same step rules as the title-bar back button.
        checkAndBack();
    }
}
