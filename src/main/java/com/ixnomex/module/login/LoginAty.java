/*
 * Login screen that checks the account and password, hashes the password with MD5 and passes both
 * to LoginPresenter. On success it may store the account, binds the passive message helper,
 * uploads crash logs and opens MainAty once the welcome image has been up for at least 1500 ms. On
 * failure it adds to a static failure count, and from two failures on the login button first sends
 * the user through SwipeCheckActivity. When auto-login is on and the last stored account has a
 * password, onCreate hides the form, loads the welcome image on a background task and logs in at
 * once. The flags for remember-password, auto-login and agreement are kept in MyShared between
 * launches.
 */
package com.ixnomex.module.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.db.UserAccountHelper;
import com.ixnomex.baseifire.presenter.LoginPresenter;
import com.ixnomex.baseifire.presenter.UploadLogPresenter;
import com.ixnomex.baseifire.view.ArticleAty;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DebugTextWatcher;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.commom.MyShared;
import com.ixnomex.passive.PassiveMsgHelper;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ResourceUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LoginAty extends BaseActivity {

    /**
     * A minimum of 1 means only an empty password is rejected.
     */
    private static final int MIN_PASSWORD_LEN = 1;

    /**
     * Static, so it survives new instances of this activity within the process. It returns to 0
     * only on a successful login, and at 2 or more the login button switches to the swipe check.
     */
    static int mLoginFailedCount = 0;

    private ImageView mWelcomeImg;
    private LinearLayout mLogin;

    private CheckBox mCheckAgreement;
    private AutoCompleteTextView mUserAccount;
    private EditText mPassWord;
    private ImageView mDisplayUsers;
    Button mLoginBtn;

    CheckBox mRememberPwd;
    private TextView mForgetPwd;

    private ImageView mMobileLogin;
    private LoginPresenter mLoginPresenter;

    private AutoCompleteUserAdapter mAutoCompleteUserAdapter;

    /**
     * mCurrentUser and mCurrentPwd hold the last submitted values, with the password in plain
     * text, so saveUserInfo can store them after success.
     */
    private String mCurrentUser;
    private String mCurrentPwd;

    /**
     * Taken over from WelcomeAsync once loaded and recycled in onDestroy.
     */
    private Bitmap mWelcomeBitmap;
    /**
     * Set in onDestroy so a WelcomeAsync that finishes late recycles its own bitmap instead of
     * handing it to a dead screen.
     */
    private boolean mDestroyed;

    private static final String KEY_REMEMBER_PWD = "KEY_REMEMBER_PWD";
    private static final String KEY_AUTO_LOGIN = "KEY_AUTO_LOGIN";
    private static final String KEY_AGREEMENT = "KEY_AGREEMENT";

    private boolean isAutoLogin;
    /**
     * Mirrors the agreement checkbox and the stored KEY_AGREEMENT flag. The no-argument login()
     * refuses to send while it is false.
     */
    private boolean isAgreeLicence;

    private static final int REQUEST_CODE_CHECK = 100;

    @Override
    protected int customTheme() {
        return R.style.AppTheme_keyboard_overlay;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.translucent;
    }

    @Override
    protected boolean isStatusBarOverLay() {
        return true;
    }

    @Override
    protected int overLayBarColor() {
        return 0;
    }

    @Override
    protected boolean isTopBarOverLay() {
        return true;
    }

    @Override
    protected boolean listenLogout() {
        return false;
    }

    /**
     * Must run after setContentView and before the click setup methods, which use these fields.
     */
    private void assignView() {
        mWelcomeImg = (ImageView) findViewById(R.id.image_welcome);
        mLogin = (LinearLayout) findViewById(R.id.ll_login);

        mUserAccount = (AutoCompleteTextView) findViewById(R.id.edit_login_account);
        mDisplayUsers = (ImageView) findViewById(R.id.iv_more);
        mPassWord = (EditText) findViewById(R.id.edit_login_pswd);

        mRememberPwd = (CheckBox) findViewById(R.id.checkbox_remember_pwd);
        mForgetPwd = (TextView) findViewById(R.id.text_forget_pswd);

        mCheckAgreement = (CheckBox) findViewById(R.id.cb_login_agreement);
        mLoginBtn = (Button) findViewById(R.id.bnt_login);

        mMobileLogin = (ImageView) findViewById(R.id.icon_mobile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_login);
        setLeftBtnVisibility(View.GONE);
        setRightBtnVisibility(View.GONE);
        setTitle("");
        assignView();

        // Read before clickCheckAgreement, because that method sets the checkbox from this value.
        isAgreeLicence = MyShared.getBoolean(KEY_AGREEMENT, false);
        setupAutoLoginData();

        clickCheckAgreement();
        clickAgreementLink();

        clickForgetPwd();
        clickMobileLogin();

        clickEnterInPassword();
        clickDisplayUsers();

        clickLoginBtn();

        // Created before autoLogin, which may call login() and so needs mLoginPresenter.
        initLoginPresenter();
        initShowRememberUsers();

        // Runs before autoLogin so splashTime is set before any login request starts.
        showSplash();
        autoLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Defaults to 1 when the extra is missing. Only the REGISTER type fills in the fields and
        // offers a login.
        int authCodeType = intent.getIntExtra("KEY_CODE_TYPE", 1);

        if (authCodeType == Constant.CodeType.REGISTER) {
            String account = intent.getStringExtra("KEY_USER_ACCOUNT");
            String password = intent.getStringExtra("KEY_USER_PASSWORD");

            mUserAccount.setText(account);
            mPassWord.setText(password);

            DialogHelper.showDialog(this, getString(R.string.dg_title_register_success), getString(R.string.dg_content_login), new DialogHelper.DialogSuccessListener() {
                @Override
                public void onDialogConfirm() {
                    login(account, password, false);
                }
            });
        }
    }

    /**
     * Entry point for the button, the keyboard action and the swipe-check result. It returns true
     * only if a request was sent, and it shows a toast when the agreement is not accepted.
     */
    protected boolean login() {
        if (isAgreeLicence) {
            return login(false);
        } else {
            ToastUtil.showToast(getCurrentAty(), "请勾选协议！");
            return false;
        }
    }

    /**
     * Only the account is trimmed, so spaces in the password count toward its length.
     */
    private boolean login(boolean isOccupy) {
        return login(mUserAccount.getText().toString().trim(), mPassWord.getText().toString(), isOccupy);
    }

    /**
     * Example: an account of three spaces trims to an empty string and fails. A password of "" has
     * length 0, which is below 1, and fails. This overload does not check the agreement flag, so
     * autoLogin and the register dialog call it directly.
     */
    private boolean login(String account, String password, boolean isOccupy) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(this, R.string.err_input_user);
            return false;
        } else if (password == null || password.length() < MIN_PASSWORD_LEN) {
            ToastUtil.showToast(this, R.string.err_input_pswd);
            return false;
        } else {
            mCurrentUser = account;
            mCurrentPwd = password;

            // The presenter gets only the MD5 hash, while mCurrentPwd keeps the plain text for
            // saveUserInfo.
            mLoginPresenter.setUser(mCurrentUser, EncryptUtil.makeMD5(mCurrentPwd));
            mLoginPresenter.setOccupy(isOccupy);

            mLoginPresenter.login();

            // Disabled so a second request is not sent. showError enables it again.
            mLoginBtn.setEnabled(false);
            return true;
        }
    }

    /**
     * A session time-out turns off auto-login for this launch only. A logout also clears the
     * stored flag. Any other action uses the stored flag.
     */
    private void setupAutoLoginData() {
        String action = getIntent().getAction();

        if ("ACTION_SESSION_TIME_OUT".equals(action)) {
            isAutoLogin = false;
        } else if ("ACTION_SESSION_LOGOUT".equals(action)) {
            isAutoLogin = false;
            MyShared.saveBoolean(KEY_AUTO_LOGIN, false);
        } else {
            isAutoLogin = MyShared.getBoolean(KEY_AUTO_LOGIN, false);
        }
    }

    private void initLoginPresenter() {
        mLoginPresenter = new LoginPresenter(this, this, new OnGetDataListener<Session>() {
            @Override
            public void onSuccess(String result, Session data) {
                mLoginFailedCount = 0;

                // Inside this branch saveUserInfo always takes its saveUser path and sets both
                // stored flags to true.
                if (mRememberPwd.isChecked()) {
                    saveUserInfo(true);
                }

                PassiveMsgHelper.getInstance().bind();
                uploadLogs();

                // Example: success 600 ms after splashTime waits 1500 - 600 = 900 ms, and success
                // after 2000 ms waits 0. With no splash, splashTime is 0, so the difference is far
                // above 1500 and there is no wait.
                long duration = System.currentTimeMillis() - splashTime;
                if (duration > 1500) duration = 0;
                else duration = 1500 - duration;

                mLoginBtn.postDelayed(() -> {
                    removeWelcome();
                    // Reuses the launching intent, so its action and extras are passed on to
                    // MainAty.
                    Intent intent = getIntent();
                    intent.setClass(LoginAty.this, MainAty.class);
                    startActivity(intent);
                    finish();
                }, duration);
            }

            @Override
            public void onFailed(String message, int errorCode, Session obj) {
                // A dialog is shown only for ERROR_AGENCY_DISABLE when the session carries a
                // non-empty title.
                ++mLoginFailedCount;

                if (errorCode == ApiError.ERROR_AGENCY_DISABLE && obj != null && !TextUtils.isEmpty(obj.getTitle()))
                    showDailog(obj.getTitle(), obj.getContent() + "\n" + obj.getContact(), null);
            }
        });
        setPresenter(mLoginPresenter);
    }

    /**
     * @param saveAccount 为 true 时按“记住密码”选项保存或删除账号；同时写入记住密码与自动登录标志
     */
    final void saveUserInfo(boolean saveAccount) {
        if (saveAccount) {
            if (mRememberPwd.isChecked()) {
                UserAccountHelper.getInstance().saveUser(mCurrentUser, mCurrentPwd);
            } else {
                UserAccountHelper.getInstance().deleteUser(mCurrentUser);
            }
        }
        MyShared.saveBoolean(KEY_REMEMBER_PWD, saveAccount);
        MyShared.saveBoolean(KEY_AUTO_LOGIN, saveAccount);
    }

    /**
     * The callback wraps the path of the file it is given in a one-element list and uploads it
     * synchronously. It returns the presenter's result to CrashHandler, and one presenter is
     * reused for every call.
     */
    final void uploadLogs() {
        UploadLogPresenter presenter = new UploadLogPresenter(this, null, null);
        CrashHandler.uploadLogs(this, file -> {
            List<String> logs = new ArrayList<String>() {{
                add(file.getPath());
            }};
            presenter.setLogs(logs);
            return presenter.uploadSync();
        });
    }

    private void initShowRememberUsers() {
        List<User> allUsers = new ArrayList<>();
        // Each stored row is read as account at index 0 and password at index 1.
        List<String[]> users = UserAccountHelper.getInstance().getData();
        for (String[] user : users) {
            allUsers.add(new User(user[0], user[1]));
        }

        mAutoCompleteUserAdapter = new AutoCompleteUserAdapter(this, null);
        mAutoCompleteUserAdapter.setAllUsers(allUsers);

        mUserAccount.setAdapter(mAutoCompleteUserAdapter);
        // Rotation 270 is the closed-arrow position, and clickDisplayUsers sets it to 0 when the
        // list opens.
        mUserAccount.setOnDismissListener(() -> mDisplayUsers.setRotation(270));
        mUserAccount.setOnItemClickListener((parent, view, position, id) -> {
            CommUtil.hideKeyboard(mUserAccount);
            User selectedUser = mAutoCompleteUserAdapter.getItem(position);
            mUserAccount.setText(selectedUser.getUserAccount());
            // Choosing a saved account fills in its stored password as well.
            mPassWord.setText(selectedUser.getPassword());
        });

        mUserAccount.addTextChangedListener(new DebugTextWatcher(this));
    }

    private void showSplash() {
        // Auto-login hides the form and starts the timer that onSuccess uses. Otherwise the
        // welcome image is hidden and removeWelcome does nothing.
        if (isAutoLogin) {
            new WelcomeAsync(this).execute();
            mLogin.setVisibility(View.GONE);
            splashTime = System.currentTimeMillis();
        } else {
            mWelcomeImg.setVisibility(View.GONE);
        }
    }

    /**
     * Stays 0 unless the splash was shown.
     */
    long splashTime = 0;

    /**
     * Logs in only when auto-login is on, remember-password is stored, and the last account has
     * both a name and a password. If only the name is present, focus moves to the password field
     * instead. With no stored account at all it does nothing.
     */
    private void autoLogin() {
        final boolean shouldRemember = MyShared.getBoolean(KEY_REMEMBER_PWD, false);

        String[] user = UserAccountHelper.getInstance().getLast();
        if (user == null) return;

        if (isAutoLogin && shouldRemember && !TextUtils.isEmpty(user[0]) && !TextUtils.isEmpty(user[1])) {
            login(user[0], user[1], false);
        } else if (!TextUtils.isEmpty(user[0])) {
            mPassWord.requestFocus();
        }
    }

    private void clickCheckAgreement() {
        // The listener is attached before setChecked. When the stored value is true, the change
        // from unchecked fires it and sets the selected state as well.
        mCheckAgreement.setOnCheckedChangeListener((button, checked) -> {
            MyShared.saveBoolean(KEY_AGREEMENT, checked);
            mCheckAgreement.setSelected(checked);
            isAgreeLicence = checked;
        });
        mCheckAgreement.setChecked(isAgreeLicence);
    }

    private void clickAgreementLink() {
        findViewById(R.id.tv_user_protocol).setOnClickListener(v -> {
            final String title = ResourceUtil.getString(R.string.login_user_protocol);
            final Intent intent = new Intent(LoginAty.this, ArticleAty.class);
            final String url = "http://www.provider.example/serviceAgreement.html";
            // The address goes in both the data URI and the INTENT_KEY_NOTICE_URL extra for
            // ArticleAty.
            intent.setData(Uri.parse(url));
            intent.putExtra("KEY_BAR_TITLE", title);
            intent.putExtra("INTENT_KEY_NOTICE_URL", url);
            startActivity(intent);
        });
        findViewById(R.id.tv_user_privacy).setOnClickListener(v -> {
            final String title = ResourceUtil.getString(R.string.login_user_privacy);
            final Intent intent = new Intent(LoginAty.this, ArticleAty.class);
            final String url = "http://www.provider.example/privacyPolicy.html";
            intent.setData(Uri.parse(url));
            intent.putExtra("KEY_BAR_TITLE", title);
            intent.putExtra("INTENT_KEY_NOTICE_URL", url);
            startActivity(intent);
        });
    }

    private void clickDisplayUsers() {
        // The surrounding area forwards its clicks to the arrow.
        findViewById(R.id.rv_more).setOnClickListener(v -> mDisplayUsers.callOnClick());
        mDisplayUsers.setOnClickListener(v -> {
            // With no saved accounts there is nothing to list, so the keyboard opens for typing
            // instead.
            if (mAutoCompleteUserAdapter.getAllUsers().isEmpty()) {
                CommUtil.showKeyboard(mUserAccount);
                return;
            }
            if (mUserAccount.isPopupShowing()) {
                mUserAccount.dismissDropDown();
            } else {
                mUserAccount.showDropDown();
                mDisplayUsers.setRotation(0);
            }
        });
    }

    private void clickLoginBtn() {
        mLoginBtn.setOnClickListener(v -> {
            // From the second failure on, the click goes to the swipe check. Its RESULT_OK leads
            // back to login() in onActivityResult.
            if (mLoginFailedCount >= 2)
                loginSafety();
            else
                login();
        });
        // A long press removes a configured server address, if one is stored, and offers a
        // restart. It returns true so no normal click follows.
        mLoginBtn.setOnLongClickListener(v -> {
            LogUtil.logi("LoginAty", "onLongClick");
            if (MyShared.hasKey("KEY_CONFIGURE_SERVER_ADDR")) {
                MyShared.remove("KEY_CONFIGURE_SERVER_ADDR");
                showRestartDialog();
            }
            return true;
        });
    }

    protected void loginSafety() {
        Intent intent = new Intent(this, SwipeCheckActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHECK);
    }

    private void showRestartDialog() {
        showDailog("restart?", "clean suc", new DialogHelper.DialogListener() {
            @Override
            public void onDialogConfirm() {
                // Ends the whole process, so the next start reads settings without the removed
                // key.
                System.exit(0);
            }

            @Override
            public void onDialogCancel() {}

            @Override
            public void onDialogDismiss() {}
        });
    }

    private void clickMobileLogin() {
        mMobileLogin.setOnClickListener(v -> startActivity(new Intent(getCurrentAty(), MobileLoginActivity.class)));
    }

    private void clickForgetPwd() {
        mForgetPwd.setOnClickListener(v -> {
            Intent intent = new Intent(LoginAty.this, ForgetPasswordActivity.class);
            // Passes the account text untrimmed, even when it is empty.
            intent.putExtra("KEY_USER_ACCOUNT", mUserAccount.getText().toString());
            startActivity(intent);
        });
        mForgetPwd.setOnLongClickListener(v -> {
            if (MyShared.hasKey("KEY_CONFIGURE_SERVER_ADDR")) {
                MyShared.remove("KEY_CONFIGURE_SERVER_ADDR");
                showRestartDialog();
            }
            return true;
        });
    }

    private void clickEnterInPassword() {
        mPassWord.setImeOptions(EditorInfo.IME_ACTION_GO);
        mPassWord.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                login();
            }
            // Returns false so the editor action is not consumed and default handling still runs.
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogHelper.removeDialog(this);
        // Set after the dialog is removed, so a WelcomeAsync still pending sees it in
        // onPostExecute.
        mDestroyed = true;
        if (mWelcomeBitmap != null) {
            mWelcomeBitmap.recycle();
        }
    }

    /**
     * Holds the activity weakly so the background decode does not keep a destroyed screen in
     * memory. Ownership of the bitmap passes to the activity only if the activity is still alive
     * in onPostExecute.
     */
    private static class WelcomeAsync extends AsyncTask<String, Integer, Integer> {
        private final WeakReference<LoginAty> mActivity;
        private Bitmap mBitmap;

        public WelcomeAsync(LoginAty activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            if (mActivity.get() == null) {
                return;
            }
            mActivity.get().mWelcomeImg.setBackgroundColor(Color.WHITE);
            mActivity.get().mWelcomeImg.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            LoginAty aty = mActivity.get();
            if (aty != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
                // the memory for an image that needs no alpha.
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                InputStream is = aty.getResources().openRawResource(R.raw.welcome);
                try {
                    mBitmap = BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // onPostExecute does not use the returned value.
            return 0;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // If the activity is gone or destroyed, the task still owns the bitmap and must
            // recycle it itself.
            if (mActivity.get() == null || mActivity.get().mDestroyed) {
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
                return;
            }
            mActivity.get().mWelcomeBitmap = mBitmap;
            if (mActivity.get().mWelcomeBitmap != null) {
                BitmapDrawable bd = new BitmapDrawable(mActivity.get().getResources(), mActivity.get().mWelcomeBitmap);
                mActivity.get().mWelcomeImg.setBackground(bd);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only after a passed check. login() still requires the agreement to be accepted.
        if (REQUEST_CODE_CHECK == requestCode && resultCode == Activity.RESULT_OK) {
            login();
        }
    }

    @Override
    public void showError(String errorStr, int errorCode) {
        super.showError(errorStr, errorCode);

        mLoginBtn.setEnabled(true);
        // Reveals the form, so a failed auto-login falls back to manual entry.
        removeWelcome();

        // 这两种错误码下清除记住密码与自动登录标志
        if (errorCode == ApiError.ERROR_PASSWORD || errorCode == ApiError.ERROR_USER) {
            saveUserInfo(false);
        }
    }

    /**
     * Slides the welcome image left by one screen width over 500 ms after a 400 ms delay. The form
     * appears when the slide starts and the image is removed when it ends. It does nothing if the
     * image is already hidden.
     */
    final void removeWelcome() {
        if (mWelcomeImg.getVisibility() == View.VISIBLE) {
            final int screenWidth = DisplayUtil.getDisplayMetrics().widthPixels;
            Animation animation = new TranslateAnimation(0, -screenWidth, 0, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(500);
            animation.setStartOffset(400);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mLogin.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mWelcomeImg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mWelcomeImg.startAnimation(animation);
        }
    }

}
