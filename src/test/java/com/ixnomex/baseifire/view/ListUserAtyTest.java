/*
 * Tests user management from the system tile. The user's own record opens read only while another
 * user's record can be edited. A new user needs an account of at least four characters and a role
 * chosen from a dialog. Enterprises are assigned to a user from a list row's buttons. Each check
 * on what was sent reads the backend log, and rejected saves must leave the log empty.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListUserAtyTest {

    /** Users: one's own record is read-only, a new user needs an account of 4+ characters and a role, enterprises are assigned. */
    @Test
    public void usersAreAddedAndGivenEnterprises() {
        FireManagerService backend = TestApp.backend();
        Activity sys = TestApp.tile(TestApp.login(), 4096);
        Screens.click(sys, "用户管理");
        Activity users = TestApp.follow(sys);
        Screens.click(users, "张伟");
        Activity self = TestApp.follow(users);
        // The logged-in user's own name row is disabled, while the next user's name row is
        // enabled.
        assertFalse(Taps.row(self, "姓名").isEnabled());
        self.finish();
        Screens.click(users, "李明");
        Activity other = TestApp.follow(users);
        assertTrue(Taps.row(other, "姓名").isEnabled());
        other.finish();

        users.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(users);
        Taps.type(add, "姓名", "刘洋");
        // "liu" has three characters, so it fails the account check.
        Taps.type(add, "账号", "liu");
        Taps.row(add, "用户类型").performClick();
        // dialogRow(1) picks the second entry of the user-type dialog, and that entry is sent as
        // roleIds "5".
        Taps.dialogRow(1);
        Taps.save(add);
        assertEquals(add.getString(R.string.err_user_account), Taps.toast());
        assertTrue(backend.getRequests("saveUser").isEmpty());
        Taps.type(add, "账号", "liuyang");
        Taps.save(add);
        FireManagerService.Request saved = TestApp.last(backend, "saveUser");
        assertEquals("liuyang", saved.getField("userAccount"));
        assertEquals("5", saved.getField("roleIds"));
        // No agency is picked on the form, yet the user is saved with agencyId "1".
        assertEquals("1", saved.getField("agencyId"));

        // The more button of row 1 opens the enterprise assignment for user 51. Saving there with
        // nothing selected gives the err_select_nodata toast.
        Taps.listRow(users, 1).findViewById(R.id.more).performClick();
        Activity enterprises = TestApp.follow(users);
        Taps.save(enterprises);
        assertEquals(enterprises.getString(R.string.err_select_nodata), Taps.toast());
        // Selecting row 1 and confirming the dialog sends entAgencyId 13, and the screen then
        // finishes with RESULT_OK.
        Taps.tapRow(enterprises, 1);
        Taps.save(enterprises);
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        saved = TestApp.last(backend, "addEnterprise4User");
        assertEquals("51", saved.getField("targetUserId"));
        assertEquals("13", saved.getField("entAgencyId"));
        TestApp.waitUntil("assigned", enterprises::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(enterprises).getResultCode());

        // The enterprise layout of row 2 opens the enterprise list of user 52. The request is
        // matched by entType "1", and the latest matching request is taken.
        Taps.listRow(users, 2).findViewById(R.id.enterprise_layout).performClick();
        TestApp.follow(users);
        assertEquals("52", Taps.request(backend, "getUserEnterpriseList", "entType", "1").getField("targetUserId"));
    }
}
