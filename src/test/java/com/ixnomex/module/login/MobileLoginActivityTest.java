/*
 * Robolectric tests for the phone-number login, reached from the login screen's mobile icon, which
 * walk MobileLoginViewHolder through its steps and check the requests sent to the test backend.
 * Each step is started by the holder's single button. A step changes only after a backend answer,
 * so the cases poll getStep() or the request list before going on. pressButtonAfter ties the two
 * together: it waits until a servlet has been called a given number of times and the button is
 * enabled, then presses it.
 */
package com.ixnomex.module.login;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.utils.EncryptUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginActivityTest {

    private FireManagerService backend;
    private MobileLoginActivity mobile;

    @Before
    public void openFromTheLoginScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        backend = TestApp.connect();
        LoginAty login = TestApp.start(LoginAty.class, null);
        // The mobile screen is reached only by following the activity that the login screen
        // starts.
        login.findViewById(R.id.icon_mobile).performClick();
        mobile = (MobileLoginActivity) TestApp.follow(login);
    }

    @After
    public void resetAnswers() {
        // Overrides stay on the service between cases, and null also restarts the answer order, so
        // the retry case's array starts from its first entry next time.
        backend.setAnswer("checkAccountMobile", null);
        backend.setAnswer("registerUser", null);
    }

    private void type(int id, String text) {
        ((EditText) mobile.findViewById(id)).setText(text);
    }

    private void pressButtonAfter(String servlet, int count) {
        // Waiting on both the count and the button keeps the press from coming before the screen
        // has handled the answer.
        TestApp.waitUntil(servlet, () -> backend.getRequests(servlet).size() == count && mobile.viewHolder.button.isEnabled());
        mobile.viewHolder.button.performClick();
    }

    @Test
    public void logsInByCodeWithTheChosenAccount() {
        type(R.id.mobile_phone, "13800000000");
        // Typing the number alone triggers checkAccountMobile, so one request is already there
        // before any press.
        pressButtonAfter("checkAccountMobile", 1);
        // The press is refused with the agreement toast because the box is still unticked.
        assertEquals("请勾选协议", ShadowToast.getTextOfLatestToast());
        mobile.viewHolder.agreementCheckbox.setChecked(true);
        mobile.viewHolder.button.performClick();
        TestApp.waitUntil("the code step", () -> mobile.viewHolder.getStep() == MobileLoginViewHolder.STEP_WAIT_CODE);
        // Code type 5 is sent on this login path for a known number; the registration path below
        // sends 3.
        assertEquals("5", backend.getRequests("getVerificationCode").get(0).getField("codeType"));

        type(R.id.mobile_code, "123456");
        mobile.viewHolder.button.performClick();
        TestApp.waitUntil("the account list", () -> mobile.viewHolder.getStep() == MobileLoginViewHolder.STEP_SELECT_ACCOUNT);
        assertEquals("13800000000", backend.getRequests("getAccountList").get(0).getField("mobile"));
        // Pressing without picking a row must log in as admin, an account the case never types, so
        // it comes from the stored getAccountList answer.
        mobile.viewHolder.button.performClick();
        Activity next = TestApp.follow(mobile);
        assertTrue(next instanceof MainAty);
        FireManagerService.Request login = backend.getRequests("loginByMsg").get(0);
        assertEquals("admin", login.getField("userAccount"));
        assertEquals("13800000000", login.getField("mobile"));
        assertEquals("123456", login.getField("code"));
    }

    @Test
    public void anUnknownNumberRegistersAndLogsIn() {
        // Flag -18 on the number check moves the screen onto the registration path.
        backend.setAnswer("checkAccountMobile", "{\"flag\":-18,\"msg\":\"该手机号未注册\"}");
        type(R.id.mobile_phone, "13900000000");
        // The agreement is ticked before the check finishes, so the press goes straight to asking
        // for a code.
        mobile.viewHolder.agreementCheckbox.setChecked(true);
        pressButtonAfter("checkAccountMobile", 1);
        TestApp.waitUntil("the register code step", () -> mobile.viewHolder.getStep() == MobileLoginViewHolder.STEP_REGISTER_WAIT_CODE);
        assertEquals("3", backend.getRequests("getVerificationCode").get(0).getField("codeType"));

        type(R.id.mobile_code, "654321");
        mobile.viewHolder.button.performClick();
        TestApp.waitUntil("the password step", () -> mobile.viewHolder.getStep() == MobileLoginViewHolder.STEP_REGISTER_SET_PASSWORD);
        // The account on the password step is prefilled with the phone number.
        assertEquals("13900000000", mobile.viewHolder.account.getText().toString());
        type(R.id.password, "Abc12345");
        // The confirmation differs by one character, so the press must stop at the mismatch toast.
        type(R.id.password_check, "Abc1234");
        mobile.viewHolder.button.performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(R.id.password_check, "Abc12345");
        mobile.viewHolder.button.performClick();
        TestApp.waitUntil("the registration", () -> !backend.getRequests("registerUser").isEmpty());
        FireManagerService.Request register = backend.getRequests("registerUser").get(0);
        assertEquals("13900000000", register.getField("userAccount"));
        assertEquals("654321", register.getField("verificationCode"));
        // The password goes out as EncryptUtil.makeMD5 of the typed text.
        assertEquals(EncryptUtil.makeMD5("Abc12345"), register.getField("password"));
        // After registering, the screen logs in by itself with the phone number as the account.
        TestApp.waitUntil("the login", () -> !backend.getRequests("login").isEmpty());
        assertEquals("13900000000", backend.getRequests("login").get(0).getField("userAccount"));
    }

    @Test
    public void aRetriedRegistrationLogsInWithTheNewPassword() {
        backend.setAnswer("checkAccountMobile", "{\"flag\":-18,\"msg\":\"该手机号未注册\"}");
        // Array entries are answered in turn, so the first registration fails with -1 and the
        // second succeeds.
        backend.setAnswer("registerUser", "[{\"flag\":-1,\"msg\":\"注册失败\"},{\"flag\":0,\"msg\":\"注册成功\",\"obj\":0}]");
        type(R.id.mobile_phone, "13900000000");
        mobile.viewHolder.agreementCheckbox.setChecked(true);
        pressButtonAfter("checkAccountMobile", 1);
        TestApp.waitUntil("the register code step", () -> mobile.viewHolder.getStep() == MobileLoginViewHolder.STEP_REGISTER_WAIT_CODE);
        type(R.id.mobile_code, "654321");
        mobile.viewHolder.button.performClick();
        TestApp.waitUntil("the password step", () -> mobile.viewHolder.getStep() == MobileLoginViewHolder.STEP_REGISTER_SET_PASSWORD);
        type(R.id.password, "Abc12345");
        type(R.id.password_check, "Abc12345");
        mobile.viewHolder.button.performClick();
        // The failure shows the server's msg and leaves the screen on the password step, where new
        // passwords can be typed.
        TestApp.waitUntil("the failed registration", () -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.password, "Xyz12345");
        type(R.id.password_check, "Xyz12345");
        mobile.viewHolder.button.performClick();
        TestApp.waitUntil("the login", () -> !backend.getRequests("login").isEmpty());
        // The login must use the password of the second, successful registration, not the first
        // one typed.
        assertEquals(EncryptUtil.makeMD5("Xyz12345"), backend.getRequests("login").get(0).getField("password"));
    }
}
