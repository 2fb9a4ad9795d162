package com.ixnomex.module.login;

import android.app.Activity;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {

    @Test
    public void logsInWithTheMd5PasswordAndOpensTheHome() {
        FireManagerService backend = TestApp.connect();
        Activity next = TestApp.login();
        assertTrue(next instanceof MainAty);
        FireManagerService.Request login = backend.getRequests("login").get(0);
        assertEquals(TestApp.ACCOUNT, login.getField("userAccount"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", login.getField("password"));
    }

    @Test
    public void emptyPasswordIsRefusedWithItsMessage() {
        FireManagerService backend = TestApp.connect();
        LoginAty login = TestApp.start(LoginAty.class, null);
        TestApp.typeLogin(login, TestApp.ACCOUNT, "");
        TestApp.settle();
        assertEquals(login.getString(R.string.err_input_pswd), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.getRequests("login").isEmpty());
    }
}
