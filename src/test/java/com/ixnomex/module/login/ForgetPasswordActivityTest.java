/*
 * Runs the password-reset flow of ForgetPasswordActivity. The phone number is checked as it is
 * typed, a code is requested and entered, an account is chosen, and a new password is sent; the
 * holder's single button moves each step on. Canned answers given as a JSON array answer
 * successive calls in turn: the first call gets the first element, and later calls the next. Tests
 * that set an answer clear it at the end.
 */
package com.ixnomex.module.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.utils.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Starts LoginAty with no intent and follows the forgot-password link into its activity.
     */
    private static ForgetPasswordActivity openFromLogin() {
        LoginAty login = TestApp.start(LoginAty.class, null);
        login.findViewById(R.id.text_forget_pswd).performClick();
        return (ForgetPasswordActivity) TestApp.follow(login);
    }

    /** Types Abc12345! into both password fields and presses the button. */
    private static void submitNewPassword(ForgetPasswordActivity forget) {
        ((EditText) forget.findViewById(R.id.password)).setText("Abc12345!");
        ((EditText) forget.findViewById(R.id.password_check)).setText("Abc12345!");
        // The same button is pressed at every step; this press sends the new password.
        forget.viewHolder.button.performClick();
    }

    @Test
    public void resetsTheForgottenPasswordOfTheChosenAccount() {
        FireManagerService backend = TestApp.connect();
        // The first check answers flag -18, which shows the unregistered hint and keeps the button
        // disabled. The second answers flag 0, which enables it.
        backend.setAnswer("checkAccountMobile", "[{\"flag\":-18,\"msg\":\"未注册\"},{\"flag\":0,\"obj\":\"13800000000\"}]");
        ForgetPasswordActivity forget = openFromLogin();
        ForgetPasswordViewHolder views = forget.viewHolder;

        views.mobilePhone.setText("13700000000");
        TestApp.waitUntil("the unknown number", () -> "该手机号未注册，请重新输入".equals(views.unregisterHint.getText().toString()));
        assertFalse(views.button.isEnabled());
        views.mobilePhone.setText("13800000000");
        TestApp.waitUntil("the known number", views.button::isEnabled);
        views.button.performClick();
        TestApp.waitUntil("the code step", () -> views.mobileCodeHolder.isShown());
        // The code request for this flow is sent with codeType "1".
        assertEquals("1", backend.getRequests("getVerificationCode").get(0).getField("codeType"));

        views.mobileCode.setText("123456");
        views.button.performClick();
        TestApp.waitUntil("the account list", () -> views.recyclerView.isShown());
        // Pressing the button on the account list with nothing changed picks the first account,
        // "admin".
        views.button.performClick();
        submitNewPassword(forget);
        TestApp.waitUntil("the new password", forget::isFinishing);
        FireManagerService.Request reset = backend.getRequests("setNewPassword").get(0);
        assertEquals("admin", reset.getField("userAccount"));
        assertEquals("13800000000", reset.getField("mobile"));
        assertEquals("123456", reset.getField("verificationCode"));
        // The password is sent as the MD5 of the typed text, not as plain text.
        assertEquals(EncryptUtil.makeMD5("Abc12345!"), reset.getField("password"));
        assertEquals("密码已重置，请使用新密码登录", ShadowToast.getTextOfLatestToast());
        backend.setAnswer("checkAccountMobile", null);
    }

    @Test
    public void aNumberCorrectedWhileTheLastIsCheckedIsCheckedToo() {
        FireManagerService backend = TestApp.connect();
        ForgetPasswordViewHolder views = openFromLogin().viewHolder;
        // Holding the backend's monitor blocks its "FireManagerService" thread inside the first
        // number's check. Waiting until that thread is BLOCKED shows the check is in flight before
        // the number is changed. Leaving the block releases it, and a check of the corrected
        // number must follow.
        synchronized (backend) {
            // The backend holds the first number's check while the number is corrected.
            views.mobilePhone.setText("13700000000");
            TestApp.waitUntil("the first check", () -> Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> "FireManagerService".equals(t.getName()) && t.getState() == Thread.State.BLOCKED));
            views.mobilePhone.setText("13800000000");
        }
        TestApp.waitUntil("the checked number", views.button::isEnabled);
        assertTrue(backend.getRequests("checkAccountMobile").stream().anyMatch(r -> "13800000000".equals(r.getField("mobile"))));
    }

    @Test
    public void aCodeAskedForAfterALogoutLogsNobodyIn() {
        FireManagerService backend = TestApp.backend();
        Activity main = TestApp.login();
        // Logs out first and then reopens LoginAty with the logout action, so the reset starts
        // from a logged-out app. Clearing the recorded requests makes the final count cover only
        // calls made after that point.
        ElementSet.executeLogout(main);
        TestApp.waitUntil("the logout", () -> !backend.getRequests("logout").isEmpty());
        LoginAty login = TestApp.start(LoginAty.class, new Intent(RuntimeEnvironment.getApplication(), LoginAty.class)
                .setAction("ACTION_SESSION_LOGOUT"));
        login.findViewById(R.id.text_forget_pswd).performClick();
        ForgetPasswordViewHolder views = ((ForgetPasswordActivity) TestApp.follow(login)).viewHolder;
        backend.clearRequests();

        views.mobilePhone.setText("13800000000");
        TestApp.waitUntil("the known number", views.button::isEnabled);
        views.button.performClick();
        TestApp.waitUntil("the code request", () -> !backend.getRequests("getVerificationCode").isEmpty());
        // Asking for a code must not send any login request.
        assertEquals(0, backend.getRequests("login").size());
    }

    @Test
    public void aResetAfterChoosingAnotherAccountTargetsThatAccount() {
        FireManagerService backend = TestApp.connect();
        // The first reset gets flag -1 and a toast. The second succeeds.
        backend.setAnswer("setNewPassword", "[{\"flag\":-1,\"msg\":\"重置失败\"},{\"flag\":0,\"msg\":\"密码已重置，请使用新密码登录\",\"obj\":0}]");
        ForgetPasswordActivity forget = openFromLogin();
        ForgetPasswordViewHolder views = forget.viewHolder;
        views.mobilePhone.setText("13800000000");
        TestApp.waitUntil("the known number", views.button::isEnabled);
        views.button.performClick();
        TestApp.waitUntil("the code step", () -> views.mobileCodeHolder.isShown());
        views.mobileCode.setText("123456");
        views.button.performClick();
        TestApp.waitUntil("the account list", () -> views.recyclerView.isShown());
        views.button.performClick();
        submitNewPassword(forget);
        TestApp.waitUntil("the failed reset", () -> "重置失败".equals(ShadowToast.getTextOfLatestToast()));

        // Going back returns to the account list. There the second account is chosen, so the
        // retried request must name that account and not the first one.
        forget.onBackPressed();
        forget.adapter.setSelectPosition(1);
        views.button.performClick();
        submitNewPassword(forget);
        TestApp.waitUntil("the new password", forget::isFinishing);
        assertEquals("zhangwei01", backend.getRequests("setNewPassword").get(1).getField("userAccount"));
        backend.setAnswer("setNewPassword", null);
    }
}
