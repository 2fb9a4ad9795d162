/*
 * Logs in with the usual login answer, changed only in its permissionStr, and checks that each
 * management screen then hides its manager action. These are the add menus of the agency, duty and
 * public resource lists, the editable agency detail, the duty request tab, and the notice manager
 * bar. The login answer is set on a backend obtained once per test instance and is cleared again
 * after the test.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * A user without the manager bits (agency add/edit 8, duty request 128; operate: fire-info manager
 * bit 31 and up, public resource add 33554432) sees the screens without their manager actions.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerPermissionsTest {
    /**
     * Obtained when the class is constructed, so the login override and its reset act on the same
     * backend.
     */
    private final FireManagerService backend = TestApp.connect();

    @After
    public void resetLogin() {
        backend.setAnswer("login", null);
    }

    @Test
    public void managerActionsAreHiddenWithoutTheirPermissions() throws Exception {
        // Reads the login answer kept in stubs/backend/data/login.json as UTF-8, so every other
        // field of the session stays as the other tests have it.
        JsonObject login = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data/login.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject session = login.getAsJsonObject("obj");
        // permissionStr holds comma-separated numbers. Slots 0 and 2 are rewritten, and every
        // other slot is kept.
        String[] slots = session.get("permissionStr").getAsString().split(",");
        // Clears bits 8 and 128 by ANDing with their complement. For example, 200 (128 + 64 + 8)
        // becomes 64.
        slots[0] = Long.toString(Long.parseLong(slots[0]) & ~(8L | 128L));
        // Integer.MAX_VALUE has the 31 low bits set, so every bit from 31 up is clear. Removing
        // 33554432 gives 2147483647 - 33554432 = 2113929215.
        slots[2] = Long.toString(Integer.MAX_VALUE & ~33554432L);
        session.addProperty("permissionStr", String.join(",", slots));
        backend.setAnswer("login", login.toString());
        Activity main = TestApp.login();

        Activity sys = TestApp.tile(main, 4096);
        Screens.click(sys, "单位管理");
        Activity agencies = TestApp.follow(sys);
        // With bit 8 gone, the agency list has no add menu and the agency name row is disabled.
        assertEquals(View.GONE, agencies.findViewById(R.id.custom_menu).getVisibility());
        Screens.click(agencies, "城南区第一中学");
        Activity agency = TestApp.follow(agencies);
        assertFalse(Taps.row(agency, "单位名称").isEnabled());

        Activity duty = TestApp.tile(main, 512);
        // With bit 128 gone, the duty screen shows no request tab and no add menu.
        assertNull(TestApp.text(duty, duty.getString(R.string.guide_duty_request)));
        assertEquals(View.GONE, duty.findViewById(R.id.custom_menu).getVisibility());

        Activity manager = TestApp.tile(main, 1024);
        Screens.click(manager, "资讯管理");
        // From here on, manager refers to the information manager screen opened from the category
        // list.
        manager = TestApp.follow(manager);
        Screens.click(manager, "发布管理");
        View root = manager.getWindow().getDecorView();
        TestApp.waitUntil("release counts", () -> Taps.shown(root, R.id.tv_contribute) != null);
        Taps.shown(root, R.id.tv_contribute).performClick();
        Activity release = TestApp.follow(manager);
        Screens.click(release, "城南区一商铺电动车充电起火，无人员伤亡");
        Activity notice = TestApp.follow(release);
        // The same notice that shows the manager bar in the fire information test has the bar
        // hidden here.
        assertEquals(View.GONE, notice.findViewById(R.id.llyt_manager).getVisibility());

        Activity resources = TestApp.tile(main, 8192);
        assertEquals(View.GONE, resources.findViewById(R.id.custom_menu).getVisibility());
    }
}
