/*
 * Robolectric tests that drive the password login screen against the local test backend from
 * TestApp, then check the requests it sent and the screens, toasts and dialogs it led to. Every
 * case connects the backend first and starts or follows activities through TestApp helpers. It
 * then reads the recorded requests back by servlet name. Work that finishes off the main thread is
 * polled with TestApp.waitUntil rather than read at once. The login answer override, the static
 * failure counter and an installed SecurityManager can outlive one case, so @After restores all
 * three.
 */
package com.ixnomex.module.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.db.UserAccountHelper;
import com.ixnomex.baseifire.view.ArticleAty;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.commom.MyShared;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {

    @After
    public void resetAnswers() {
        // Null sends login back to its data file and restarts any array answer from its first
        // entry.
        TestApp.backend().setAnswer("login", null);
        // The counter is static, so the two failures of the captcha case could otherwise carry
        // into the next case and make a plain login ask for the captcha.
        LoginAty.mLoginFailedCount = 0;
        // Removes the manager installed by the server-address case; its empty checkPermission is
        // what lets it be replaced here.
        System.setSecurityManager(null);
    }

    /**
     * Null when no dialog has been shown, and a ClassCastException if the newest dialog is not a
     * support AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void logsInWithTheMd5PasswordAndUploadsCrashLogs() throws Exception {
        // The crash log is written before login so that the login flow has exactly one file to
        // upload, under the name the upload must report.
        File log = new File(Environment.getExternalStorageDirectory(), "vcare/baseifire/log/crash_test.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "java.lang.IllegalStateException".getBytes());
        FireManagerService backend = TestApp.connect();
        Activity next = TestApp.login();
        assertTrue(next instanceof MainAty);
        // The first login request is the one sent by TestApp.login.
        FireManagerService.Request login = backend.getRequests("login").get(0);
        assertEquals(TestApp.ACCOUNT, login.getField("userAccount"));
        // The typed password is never sent as is; the password field must hold this fixed hex
        // digest.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", login.getField("password"));
        // The upload comes after the main screen is reached, so it is polled for.
        TestApp.waitUntil("the crash log upload", () -> !backend.getRequests("uploadErrLog").isEmpty());
        FireManagerService.Upload upload = backend.getRequests("uploadErrLog").get(0).getFiles().get(0);
        assertEquals("logs", upload.getFieldName());
        assertEquals("crash_test.log", upload.getFilename());
        // After the upload the file must no longer be at its old path.
        TestApp.waitUntil("the log moved away", () -> !log.exists());
    }

    @Test
    public void emptyFieldsAndAnUntickedAgreementAreRefusedWithTheirMessages() {
        FireManagerService backend = TestApp.connect();
        // With the agreement saved as unticked, the first click must stop at the agreement check
        // even though both fields are filled.
        MyShared.saveBoolean("KEY_AGREEMENT", false);
        LoginAty login = TestApp.start(LoginAty.class, null);
        ((EditText) login.findViewById(R.id.edit_login_account)).setText(TestApp.ACCOUNT);
        ((EditText) login.findViewById(R.id.edit_login_pswd)).setText(TestApp.PASSWORD);
        login.findViewById(R.id.bnt_login).performClick();
        assertEquals("请勾选协议！", ShadowToast.getTextOfLatestToast());
        // A lone space must be refused as an empty account, not sent.
        TestApp.typeLogin(login, " ", TestApp.PASSWORD);
        assertEquals(login.getString(R.string.err_input_user), ShadowToast.getTextOfLatestToast());
        TestApp.typeLogin(login, TestApp.ACCOUNT, "");
        assertEquals(login.getString(R.string.err_input_pswd), ShadowToast.getTextOfLatestToast());
        // Lets queued work run before checking that none of the three refusals reached the
        // backend.
        TestApp.settle();
        assertTrue(backend.getRequests("login").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheCaptchaComesAfterTwoFailures() {
        FireManagerService backend = TestApp.connect();
        // Every login now gets this failure answer with flag -12 until @After clears it.
        backend.setAnswer("login", "{\"flag\":-12,\"msg\":\"密码错误\"}");
        // Both flags are switched on so the case can see a failed login switch them off.
        MyShared.saveBoolean("KEY_REMEMBER_PWD", true);
        MyShared.saveBoolean("KEY_AUTO_LOGIN", true);
        LoginAty login = TestApp.start(LoginAty.class, null);
        for (int i = 1; i <= 2; i++) {
            TestApp.typeLogin(login, TestApp.ACCOUNT, "wrong" + i);
            // The button being enabled again is taken as the end of each attempt.
            TestApp.waitUntil("failure " + i, () -> login.mLoginBtn.isEnabled());
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(MyShared.getBoolean("KEY_REMEMBER_PWD", true));
        assertFalse(MyShared.getBoolean("KEY_AUTO_LOGIN", true));

        // After two failures, the third press must start SwipeCheckActivity for a result instead
        // of sending a request; the count of two checked below shows no request went out.
        login.findViewById(R.id.bnt_login).performClick();
        Intent captcha = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(SwipeCheckActivity.class.getName(), captcha.getComponent().getClassName());
        TestApp.settle();
        assertEquals(2, backend.getRequests("login").size());
        // Handing back RESULT_OK is what lets the third login request go out.
        shadowOf(login).receiveResult(captcha, Activity.RESULT_OK, null);
        TestApp.waitUntil("the login after the captcha", () -> backend.getRequests("login").size() == 3);
    }

    @Test
    public void remembersTheAccountLogsInAutomaticallyAndDeletesItFromTheList() {
        TestApp.connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LoginAty login = TestApp.start(LoginAty.class, null);
        // Remember-password is ticked before typing so the account and password are kept for the
        // next two screens.
        login.mRememberPwd.setChecked(true);
        TestApp.typeLogin(login, TestApp.ACCOUNT, TestApp.PASSWORD);
        assertTrue(TestApp.follow(login) instanceof MainAty);

        // A second login screen started with no intent must move on to MainAty by itself, using
        // what the first login kept.
        LoginAty again = TestApp.start(LoginAty.class, null);
        assertTrue(TestApp.follow(again) instanceof MainAty);

        // The logout action must keep the screen open: nothing is started even after settling.
        Intent logout = new Intent(RuntimeEnvironment.getApplication(), LoginAty.class).setAction("ACTION_SESSION_LOGOUT");
        LoginAty third = TestApp.start(LoginAty.class, logout);
        TestApp.settle();
        assertNull(shadowOf(third).getNextStartedActivity());
        AutoCompleteTextView account = third.findViewById(R.id.edit_login_account);
        // The field is emptied so no typed text narrows the list that iv_more opens.
        account.setText("");
        third.findViewById(R.id.iv_more).performClick();
        assertTrue(account.isPopupShowing());
        // Picking row 0, the only kept account, must fill both the account and its remembered
        // password.
        account.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(TestApp.ACCOUNT, account.getText().toString());
        assertEquals(TestApp.PASSWORD, ((EditText) third.findViewById(R.id.edit_login_pswd)).getText().toString());

        AutoCompleteUserAdapter adapter = (AutoCompleteUserAdapter) account.getAdapter();
        // Row 0's clear button asks for confirmation, and the positive button must remove the
        // account from UserAccountHelper's data.
        adapter.getView(0, null, null).findViewById(R.id.btn_login_user_clear).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        assertTrue(UserAccountHelper.getInstance().getData().isEmpty());
    }

    @Test
    public void agreementLinksOpenTheArticlePages() {
        TestApp.connect();
        LoginAty login = TestApp.start(LoginAty.class, null);
        // The privacy link must open ArticleAty with the link's own string among its visible
        // texts.
        login.findViewById(R.id.tv_user_privacy).performClick();
        Activity article = TestApp.follow(login);
        assertTrue(article instanceof ArticleAty);
        assertTrue(TestApp.visibleTexts(article).contains(login.getString(R.string.login_user_privacy)));
        android.view.ViewGroup frame = article.findViewById(R.id.root_frame);
        // The WebView is taken as the last child of root_frame, so adding a view after it would
        // break this lookup.
        android.webkit.WebView web = (android.webkit.WebView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("http://www.provider.example/privacyPolicy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void typingAServerAddressInTheAccountFieldSavesIt() {
        TestApp.connect();
        LoginAty login = TestApp.start(LoginAty.class, null);
        ((EditText) login.findViewById(R.id.edit_login_account)).setText("10.0.0.8:8080");
        // Setting the text alone, with no click, must raise a dialog that shows the typed host and
        // port.
        AlertDialog dialog = latestDialog();
        assertNotNull(dialog);
        assertEquals("10.0.0.8:8080", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Every permission is allowed but exiting throws, so if confirming leads to System.exit
        // the test JVM keeps running and the saved value can still be checked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        // The SecurityException is expected only if exit is attempted; the saved key is checked
        // either way.
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.settle();
        } catch (SecurityException expected) {
        }
        // The confirmed text must be saved as the server address.
        assertEquals("10.0.0.8:8080", MyShared.getString("KEY_CONFIGURE_SERVER_ADDR", null));
    }
}
