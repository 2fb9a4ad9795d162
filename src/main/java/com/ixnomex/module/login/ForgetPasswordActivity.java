/*
 * Walks the user through a multi-step password reset: enter a phone number, enter the SMS code,
 * pick an account tied to that number, then set a new password. ForgetPasswordViewHolder moves
 * between the steps, and each step callback replaces the click handler of the shared button.
 * Values gathered along the way (mobile, mobileCode, account) are read later when the password
 * presenter is built. A one-second Timer drives the resend countdown, and only the newest timer
 * may update the label.
 */
package com.ixnomex.module.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.presenter.AccountInfoPresenter;
import com.ixnomex.baseifire.presenter.CheckAccountMobilePresenter;
import com.ixnomex.baseifire.presenter.PswdPresenter;
import com.ixnomex.baseifire.presenter.VerifyCodePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * Phone number, chosen account and verified code are filled in step by step and passed into
     * PswdPresenter when it is built.
     */
    String mobile;
    String account;
    final List<AccountUserInfo> mUserInfoList = new ArrayList<>();
    ForgetPasswordViewHolder viewHolder;


    private CheckAccountMobilePresenter checkMobilePresenter;
    /**
     * Guards against adding a second text watcher when the phone step is entered again.
     */
    private boolean mobileWatcherAdded;
    @Override
    protected void onLeftBtnClick(View view) {
        viewHolder.back();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.item_login_general);
        viewHolder = new ForgetPasswordViewHolder(this);
        viewHolder.setListener(new ForgetPasswordViewHolder.OnStepChangeListener() {
            @Override
            public void onInputMobile() {
                // Every edit hides the hint and disables the button; only an 11-character number
                // starting with "1" is sent for a registration check, and only a successful check
                // enables the button again.
                if(!mobileWatcherAdded) viewHolder.mobilePhone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        viewHolder.unregisterHint.setVisibility(View.GONE);
                        viewHolder.button.setEnabled(false);

                        if(TextUtils.isEmpty(s.toString())) {
                            viewHolder.clearMobilePhone.setVisibility(View.GONE);
                        } else {
                            viewHolder.clearMobilePhone.setVisibility(View.VISIBLE);
                        }

                        final String phone = s.toString();
                        if(phone.startsWith("1") && phone.length() == 11) {
                            checkMobileIsRegister(phone);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                mobileWatcherAdded = true;
                // The button's click handler is replaced at every step, so this one applies only
                // while the phone step is active.
                viewHolder.button.setOnClickListener(v -> {
                            mobile = viewHolder.mobilePhone.getText().toString().trim();
                            requestMobileCode(false);
                        }
                );
            }

            @Override
            public void onWaitCode() {
                // Starts the countdown as soon as the code step opens, because the code has just
                // been requested.
                viewHolder.mobileCodeSent.setText(StringUtil.protectPhoneNumber(mobile));

                flashMobileCodeCount(viewHolder.mobileCodeCount);

                viewHolder.mobileCodeCount.setOnClickListener(v -> {
                            // Tapping the countdown label does something only when it shows the
                            // text set when the countdown ends; it then requests a new code
                            // without leaving the step and restarts the countdown.
                            if("重新发送".equals(viewHolder.mobileCodeCount.getText().toString())) {
                                requestMobileCode(true);
                                flashMobileCodeCount(viewHolder.mobileCodeCount);
                            }
                        }
                );

                viewHolder.button.setOnClickListener(v -> {
                            String mobileCode = viewHolder.mobileCode.getText().toString().trim();
                            checkMobileCode(mobileCode);
                        }
                );
            }

            @Override
            public void onSelectAccount() {
                // Clearing mPwdPresenter forces it to be rebuilt with the newly chosen account,
                // since the account is captured when the presenter is created.
                viewHolder.button.setOnClickListener(v -> {
                            int pos = adapter.getSelectPosition();
                            if(pos >= 0) {
                                account = mUserInfoList.get(pos).getAccount();
                                mPwdPresenter = null;
                                viewHolder.next();
                            } else {
                                ToastUtil.showToast(BaseActivity.getCurrentAty(), "暂未选择用户");
                            }
                        }
                );
            }

            @Override
            public void onResetPassword() {
                viewHolder.button.setOnClickListener(v -> {
                    String errorMessage = null;
                    String password = viewHolder.password.getText().toString();
                    String passwordCheck = viewHolder.passwordCheck.getText().toString();
                    // Both checks run in order, so a mismatch overrides the empty message:
                    // password "" with confirmation "abc" reports the mismatch, while both empty
                    // reports the empty message.
                    if(TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordCheck)) {
                        errorMessage = "密码不能为空";
                    }
                    if(!password.equals(passwordCheck)) {
                        errorMessage = "两次密码输入不一致";
                    }

                    if(errorMessage == null) {
                        if(checkPassword(password)) {
                            resetPassword(password);
                        }
                    } else {
                        ToastUtil.showToast(BaseActivity.getCurrentAty(), errorMessage);
                    }
                });
            }
        });
        // The step sequence starts only after the step listener has been registered.
        viewHolder.next();
    }

    /**
     * Creates the presenter once and reuses it for every number typed.
     */
    final void checkMobileIsRegister(String mobile) {
        if(checkMobilePresenter == null) {
            checkMobilePresenter = new CheckAccountMobilePresenter(BaseActivity.getCurrentAty(), this, new OnGetDataListener<String>() {
                @Override
                public void onSuccess(String msg, String data) {
                    viewHolder.button.setEnabled(true);
                }

                @Override
                public void onFailed(String msg, int errCode, String data) {
                    viewHolder.unregisterHint.setVisibility(View.VISIBLE);
                    viewHolder.unregisterHint.setText(msg);

                    // Error code -18 gets its own hint text here, and showError below skips it so
                    // no second error is shown.
                    if(errCode == -18) {
                        viewHolder.unregisterHint.setText("该手机号未注册，请重新输入");
                    }
                }
            });
        }
        checkMobilePresenter.checkMobile(mobile);
    }

    /**
     * Errors with code -18 are left to the hint under the phone field; all other errors go to the
     * base handling.
     */
    @Override
    public void showError(String msg, int errCode) {
        if(errCode == -18) {
            return;
        }

        super.showError(msg, errCode);
    }

    private VerifyCodePresenter mPresenter;
    /**
     * The presenter is reused across sends, and its callback is replaced on each call. A first
     * send moves on to the code step on success, while a resend stays where it is.
     */
    final void requestMobileCode(boolean isResend) {
        if(mPresenter == null) {
            mPresenter = new VerifyCodePresenter( this, this, null, null);
        }

        mPresenter.setRequestInfo(mobile, null, mobile, Constant.CodeType.FORGET_PSWD);
        mPresenter.setmReqCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long date) {
                ToastUtil.showToast(BaseActivity.getCurrentAty(), "发送短信成功");

                if(!isResend) {
                    viewHolder.next();
                }
            }
        });

        mPresenter.requestCode();
    }

    int timerCount = TIME_COUNT;

    public static final int TIME_COUNT = 60;
    private Timer mCodeTimer;
    /**
     * Cancels any running countdown and starts a fresh timer that ticks every 1000 ms from now.
     * Each tick posts to the UI thread and first checks that its timer is still mCodeTimer, so a
     * replaced timer cannot write the label. From 60 the label shows 60 down to 1 second over the
     * first 60 ticks; on the next tick it shows the resend text, resets the count and cancels
     * itself.
     */
    final void flashMobileCodeCount(TextView textView) {
        if(mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        timerCount = TIME_COUNT;
        Timer timer = new Timer();
        mCodeTimer = timer;
        timer.schedule(new TimerTask() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if(timer != mCodeTimer) {
                        return;
                    }
                    if(timerCount > 0) {
                        String tip = timerCount+"秒";
                        textView.setText(tip);
                        timerCount--;
                    } else {
                        textView.setEnabled(true);
                        textView.setText("重新发送");

                        timerCount = TIME_COUNT;

                        timer.cancel();
                    }
                });
            }
        }, 0, 1000);
    }

    private String mobileCode;
    /**
     * Needs mPresenter from requestMobileCode, since it reuses that presenter for the code check.
     */
    final void checkMobileCode(String code) {
        mPresenter.setCode(code);
        mPresenter.setmChkCallback(new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long data) {
                // Zeroing the count makes the next timer tick finish the countdown; the code is
                // kept for the password request, and the password presenter is dropped so it picks
                // up the new code.
                timerCount = 0;
                mobileCode = code;
                mPwdPresenter = null;

                requestAccountInfo();
            }
        });

        mPresenter.checkCode();

    }

    private boolean isFirstLoad = true;
    LoginViewHolder.UserInfoAdapter adapter;
    private AccountInfoPresenter accountInfoPresenter;
    /**
     * The adapter and the presenter are created once; each call clears earlier results and loads
     * from the first page again.
     */
    private void requestAccountInfo() {
        if(adapter == null) {
            adapter = new LoginViewHolder.UserInfoAdapter(R.layout.item_login_select_account, mUserInfoList);
            adapter.setEnableLoadMore(true);
            viewHolder.setupRecyclerView(adapter);
            // Scrolling to the end asks the same presenter for the next page.
            adapter.setOnLoadMoreListener(() -> {
                accountInfoPresenter.load();
            }, viewHolder.recyclerView);
        }

        if(accountInfoPresenter == null) {
            accountInfoPresenter = new AccountInfoPresenter(this, this, new OnListDataListener<AccountUserInfo>() {

                @Override
                public void onSuccess(String msg, List<AccountUserInfo> infoList, int total) {
                    // Every page is appended to mUserInfoList, which the adapter shares.
                    mUserInfoList.addAll(infoList);
                    // On the first page only: with exactly one account it is chosen and the step
                    // is advanced twice, skipping selection; with several, the first is
                    // preselected and the step advances once to the selection list.
                    if(isFirstLoad) {
                        if(infoList.size() == 1) {
                            account = infoList.get(0).getAccount();
                            viewHolder.next();
                        } else if(infoList.size() > 1) {
                            adapter.setSelectPosition(0);
                        }
                        isFirstLoad = false;

                        viewHolder.next();
                    }
                    adapter.notifyWithLimitItemNumb(5,72, viewHolder.recyclerView);//最多显示5条
                    adapter.loadMoreComplete();
                    // A page of fewer than 20 entries is treated as the last page.
                    if (infoList.size() < 20) {
                        adapter.loadMoreEnd();
                    }
                }



                @Override
                public void onFailed(String msg, int errCode, int totalCount) {
                    ToastUtil.showToast(BaseActivity.getCurrentAty(), "获取信息失败！");
                    adapter.loadMoreComplete();
                    // Any failure ends the current load, but only ApiError.ERROR_NO_DATA stops
                    // further paging.
                    if(errCode == ApiError.ERROR_NO_DATA){
                        adapter.loadMoreEnd();
                    }
                }
            });
        }

        // Reset so that a repeated verification again runs the first-page step logic.
        isFirstLoad = true;

        mUserInfoList.clear();
        accountInfoPresenter.cleanPage();
        accountInfoPresenter.setMobile(mobile);
        accountInfoPresenter.load();
    }

    /**
     * Length must be 8 to 32. The pattern rejects a password built from only one or two of four
     * classes (upper case, lower case, digits, symbols or underscore), so at least three are
     * needed. For example "Password1" passes and "password1" fails.
     */
    final boolean checkPassword(String password) {
        boolean result = false;
        if(password.length() < 8 || password.length() > 32) {
            ToastUtil.showToast(BaseActivity.getCurrentAty(), R.string.err_input_pswd_length);
        } else {
            Pattern pattern = Pattern.compile("^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$");//密码匹配规则
            Matcher matcher = pattern.matcher(password);
            if (!matcher.matches()) {
                ToastUtil.showToast(BaseActivity.getCurrentAty(), R.string.err_input_pswd_simple);
            } else {
                result = true;
            }
        }

        return result;
    }

    private PswdPresenter mPwdPresenter;
    /**
     * The presenter is built on first use with the account, phone and code known at that time;
     * earlier steps clear it when those values change. The new password is sent as its MD5 hash,
     * with an empty first argument.
     */
    final void resetPassword(String password) {
        if(mPwdPresenter == null) {
            mPwdPresenter = new PswdPresenter(this, this, new OnGetDataListener<Long>() {
                @Override
                public void onSuccess(String msg, Long data) {
                    ToastUtil.showToast(BaseActivity.getCurrentAty(), msg);

                    CommUtil.hideKeyboard(viewHolder.password);
                    // On success the result is returned as OK and the screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            }, account, mobile, mobileCode);
        }

        mPwdPresenter.setPassword("", EncryptUtil.makeMD5(password));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no more ticks post UI updates after the screen is gone.
        if(mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back goes to the previous step through the view holder, as the title bar's left button does,
     * rather than closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        viewHolder.back();
    }

    @Override
    protected int overLayBarColor() {
        return R.color.white;
    }
}
