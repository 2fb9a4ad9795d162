/*
 * Tests the verification code screen in its two modes. Started with an account, it requests a code
 * of type 1 and leads to SetPasswordAty, which rejects a simple password and sends the code, the
 * mobile and an MD5 of the new password. Started with code type 3, it hides the account field,
 * shows the register text and sends the mobile as the account. Each test logs in before
 * connecting, and then reads the backend log for the requests the screen sent.
 */
package com.ixnomex.baseifire.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestCodeAtyTest {

    /**
     * Sets the text directly on the EditText with that id, without focusing or clicking it first.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void resetsThePasswordByCode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.login();
        FireManagerService backend = TestApp.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestCodeAty.class);
        // Because the account is passed in, the account field is shown but disabled.
        intent.putExtra("KEY_USER_ACCOUNT", TestApp.ACCOUNT);
        RequestCodeAty request = TestApp.start(RequestCodeAty.class, intent);
        assertFalse(request.findViewById(R.id.edit_req_code_account).isEnabled());
        request.findViewById(R.id.btn_code).performClick();
        // Asking for a code with no mobile typed gives the empty-input toast.
        assertEquals(request.getString(R.string.err_input_emtpy), ShadowToast.getTextOfLatestToast());

        type(request, R.id.edit_req_code_mobile, "13800000000");
        request.findViewById(R.id.btn_code).performClick();
        // The code button is disabled once a code request has gone out, so this wait also ensures
        // that the request is in the log.
        TestApp.waitUntil("the code request", () -> !request.findViewById(R.id.btn_code).isEnabled());
        FireManagerService.Request code = backend.getRequests("getVerificationCode").get(0);
        // userAccount is the account from the intent. codeType "1" is sent because the intent
        // carries no code type.
        assertEquals("admin", code.getField("userAccount"));
        assertEquals("1", code.getField("codeType"));

        type(request, R.id.edit_req_code_code, "123456");
        request.findViewById(R.id.btn_submit).performClick();
        // Submitting the code opens SetPasswordAty, where the old-password field is gone because
        // the code stands in for it.
        SetPasswordAty set = (SetPasswordAty) TestApp.follow(request);
        assertEquals(View.GONE, set.findViewById(R.id.edit_pswd_old).getVisibility());
        type(set, R.id.edit_pswd_new, "abcd1234");
        type(set, R.id.edit_pswd_confirm, "abcd1234");
        set.findViewById(R.id.btn_submit).performClick();
        // "abcd1234" has only lowercase letters and digits and is rejected as simple, whereas
        // "Abc12345" with a capital letter is accepted.
        assertEquals(set.getString(R.string.err_input_pswd_simple), ShadowToast.getTextOfLatestToast());
        type(set, R.id.edit_pswd_new, "Abc12345");
        type(set, R.id.edit_pswd_confirm, "Abc12345");
        set.findViewById(R.id.btn_submit).performClick();
        // The test waits until the password screen finishes, which follows a successful reset.
        TestApp.waitUntil("the new password", set::isFinishing);
        FireManagerService.Request reset = backend.getRequests("setNewPassword").get(0);
        assertEquals("123456", reset.getField("verificationCode"));
        assertEquals("13800000000", reset.getField("mobile"));
        // The reset carries the typed code and mobile, and the password as EncryptUtil's MD5 of
        // the new text, not the plain text.
        assertEquals(EncryptUtil.makeMD5("Abc12345"), reset.getField("password"));
    }

    @Test
    public void registrationCodesAreRequestedWithTheirType() {
        TestApp.login();
        FireManagerService backend = TestApp.connect();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestCodeAty.class);
        // Code type 3 is passed without an account, so the screen runs in register mode.
        intent.putExtra(SetPasswordAty.KEY_CODE_TYPE, 3);
        RequestCodeAty request = TestApp.start(RequestCodeAty.class, intent);
        assertEquals(View.GONE, request.findViewById(R.id.edit_req_code_account).getVisibility());
        assertTrue(TestApp.visibleTexts(request).contains(request.getString(R.string.text_register)));
        type(request, R.id.edit_req_code_mobile, "13900000000");
        request.findViewById(R.id.btn_code).performClick();
        TestApp.waitUntil("the code request", () -> !backend.getRequests("getVerificationCode").isEmpty());
        assertEquals("3", backend.getRequests("getVerificationCode").get(0).getField("codeType"));
        // In register mode the typed mobile is sent as userAccount.
        assertEquals("13900000000", backend.getRequests("getVerificationCode").get(0).getField("userAccount"));
    }
}
