/*
 * Tests an agency's monitor and building menus from the system tile. The agency is opened and
 * waited for until its detail shows a contact row, and then each menu's list and add form are
 * used. The monitor form checks that the phone is a phone number before it sends anything. Each
 * saved form is checked through the latest save request in the backend log.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListMonitorAtyTest {

    /** An agency's monitor and building menus: add a monitor (mobile must be a phone number) and a building. */
    @Test
    public void monitorsAndBuildingsAreAddedToTheAgency() {
        FireManagerService backend = TestApp.backend();
        Activity sys = TestApp.tile(TestApp.login(), 4096);
        Screens.click(sys, "单位管理");
        Activity agencies = TestApp.follow(sys);
        Screens.click(agencies, "城南区第一中学");
        Activity agency = TestApp.follow(agencies);
        // The agency detail loads its data asynchronously, and the menus below are clicked only
        // once its contact row is shown.
        TestApp.waitUntil("agency loaded", () -> TestApp.text(agency, "陈刚138****8022") != null);

        Screens.click(agency, "监控");
        Activity monitors = TestApp.follow(agency);
        Screens.click(monitors, "食堂后厨监控");
        Activity monitor = TestApp.follow(monitors);
        // Taps.row gives the content view of the detail row with that title, here the video number
        // of the monitor that was opened.
        assertEquals("V-0032", Taps.row(monitor, "视频编号").getText().toString());
        monitor.finish();
        monitors.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(monitors);
        // A new monitor form comes with the agency's name already filled in.
        assertEquals("城南区第一中学", Taps.row(add, "所属单位").getText().toString());
        Taps.type(add, "监控名称", "操场监控");
        // A five-digit number fails the phone check, so the save shows the phone-number toast and
        // sends no saveMonitor.
        Taps.type(add, "联系电话", "12345");
        Taps.save(add);
        assertEquals(add.getString(R.string.err_phone_number), Taps.toast());
        assertTrue(backend.getRequests("saveMonitor").isEmpty());
        Taps.type(add, "联系电话", "13912340000");
        Taps.save(add);
        // last returns the most recent saveMonitor, which is the valid second save.
        FireManagerService.Request saved = TestApp.last(backend, "saveMonitor");
        assertEquals("12", saved.getField("agencyId"));
        assertEquals("操场监控", saved.getField("monitorName"));
        assertEquals("13912340000", saved.getField("phone"));
        monitors.finish();

        // The monitors screen was finished above, so the agency screen is again the one the
        // building click goes to.
        Screens.click(agency, "建筑");
        Activity buildings = TestApp.follow(agency);
        // Taps.list waits for the building list to have rows before the add menu is pressed.
        Taps.list(buildings);
        buildings.findViewById(R.id.custom_menu).performClick();
        Activity building = TestApp.follow(buildings);
        Taps.type(building, "建筑名称", "实验楼");
        Taps.save(building);
        saved = TestApp.last(backend, "saveBuilding");
        assertEquals("12", saved.getField("agencyId"));
        assertEquals("实验楼", saved.getField("buildingName"));
        // The address is never typed in this test, so the building form must supply it from the
        // agency it belongs to.
        assertEquals("深圳市福田区学府路18号", saved.getField("address"));
    }
}
