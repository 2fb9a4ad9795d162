/*
 * Device statistics tests. The first checks counts of an agency type by class, and that opening a
 * class starts the device list with the type and level extras. The second follows the agency
 * ranking into one agency's counts. The third checks that a chosen device level stays selected
 * after the levels' adapter rebinds. The allDevices helper opens the all-devices screen and waits
 * until its district, agency and class figures have loaded. The list helpers are shared with
 * DeviceJobsTest.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.DeviceJobsTest.tapRow;
import static com.ixnomex.baseifire.view.DeviceJobsTest.started;
import static com.ixnomex.baseifire.view.DeviceJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device counts by agency type, class and ranking (statistics tab), and the device level filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class DeviceCountTest {
    private final FireManagerService backend = TestApp.connect();

    @Test
    public void countsDevicesOfAnAgencyTypeByClass() {
        Activity counts = allDevices(TestApp.login());
        // A class cell shows its name, a newline, then count/share.
        assertTrue(texts(counts).contains("感烟探测器\n5/62.5%"));
        // The first counts request uses searchType 1.
        assertEquals("1", backend.getRequests("getDeviceCountInfo").get(0).getField("searchType"));
        counts.findViewById(R.id.llyt_independent_device).performClick();
        Activity classes = TestApp.follow(counts);
        // Tapping the first class row sends getDeviceCount with searchType 2 for agency type 1,
        // and then starts the device list.
        tapRow(classes, 0);
        FireManagerService.Request list = backend.getRequests("getDeviceCount").get(0);
        assertEquals("2", list.getField("searchType"));
        assertEquals("1", list.getField("agencyType"));
        // started skips intents without a component, so this is the device list screen.
        Intent devices = started(classes);
        assertEquals(ListDtlDeviceAty.class.getName(), devices.getComponent().getClassName());
        assertEquals(12, devices.getIntExtra(ListDtlDeviceAty.KEY_DETAIL_DEVICE_TYPE, 0));
        assertEquals(2, devices.getIntExtra("deviceLevel", 0));
    }

    @Test
    public void agencyRankingOpensTheAgencyCountsOfItsType() {
        Activity counts = allDevices(TestApp.login());
        counts.findViewById(R.id.tv_agency_ranking).performClick();
        // After switching to the ranking, the screen shows an agency count of 3.
        TestApp.waitUntil("agency ranking", () -> texts(counts).contains(counts.getString(R.string.device_count_agency) + " : 3"));
        counts.findViewById(R.id.tv_ranking_fire_control).performClick();
        // Several list requests may have been sent, so this looks for any one with searchType 2
        // and deviceType 3.
        TestApp.waitUntil("fire control ranking of agencies", () -> backend.getRequests("listDeviceAreaCount").stream()
                .anyMatch(r -> "2".equals(r.getField("searchType")) && "3".equals(r.getField("deviceType"))));
        counts.findViewById(R.id.tv_agency_sum).performClick();
        Activity ranking = TestApp.follow(counts);
        tapRow(ranking, 0);
        Activity agency = TestApp.follow(ranking);
        // The agency screen adds one getDeviceCount and a second getDeviceCountInfo; the first
        // info request came from allDevices.
        TestApp.waitUntil("agency counts", () -> backend.getRequests("getDeviceCount").size() == 1
                && backend.getRequests("getDeviceCountInfo").size() == 2);
        FireManagerService.Request info = backend.getRequests("getDeviceCountInfo").get(1);
        // The first ranked agency's id is sent as targetAgencyId.
        assertEquals("13", info.getField("targetAgencyId"));
        assertEquals("1", info.getField("searchType"));
        FireManagerService.Request list = backend.getRequests("getDeviceCount").get(0);
        assertEquals("3", list.getField("searchType"));
        assertEquals("1", list.getField("agencyType"));
        // The fire control choice made in the ranking comes along to the agency screen.
        assertTrue(agency.findViewById(R.id.tv_fire_control_device).isSelected());
    }

    @Test
    public void chosenDeviceLevelStaysWhenTheLevelsRebind() {
        Activity main = TestApp.login();
        main.findViewById(R.id.block_alert).performClick();
        Activity alarms = TestApp.follow(main);
        alarms.findViewById(R.id.custom_menu).performClick();
        // The menu shows its level list in a PopupWindow, taken here from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView levels = popup.getContentView().findViewById(R.id.list_type);
        // Waits for at least two level rows past the headers and for the first listDeviceType
        // request.
        TestApp.waitUntil("levels", () -> levels.getChildCount() > levels.getHeaderViewsCount() + 1
                && !backend.getRequests("listDeviceType").isEmpty());
        assertEquals("1361", backend.getRequests("listDeviceType").get(0).getField("levelId"));
        TestApp.settle();

        // Row views for the first two levels, held to check their selection after the rebind.
        TextView first = levels.getChildAt(levels.getHeaderViewsCount()).findViewById(R.id.tv_device_level);
        TextView second = levels.getChildAt(levels.getHeaderViewsCount() + 1).findViewById(R.id.tv_device_level);
        second.performClick();
        TestApp.waitUntil("types of the second level", () -> backend.getRequests("listDeviceType").stream()
                .anyMatch(r -> "1362".equals(r.getField("levelId"))));
        ((BaseAdapter) ((HeaderViewListAdapter) levels.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        TestApp.settle();
        List<FireManagerService.Request> requests = backend.getRequests("listDeviceType");
        // The last request still names the second level, so the rebind sent no request for the
        // first.
        assertEquals("1362", requests.get(requests.size() - 1).getField("levelId"));
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
    }

    /** Opens "all devices" from the statistics tab, on its first agency type. */
    static Activity allDevices(Activity main) {
        // main_guide3 opens the statistics tab holding the entrance grid.
        main.findViewById(R.id.main_guide3).performClick();
        GridView grid = main.findViewById(R.id.gv_main_count);
        String title = main.getString(R.string.block_all_device);
        TestApp.waitUntil("entrances", () -> grid.getChildCount() > 0);
        // Every grid cell whose text matches the title is clicked. If none matches, the follow
        // call below finds no new screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (title.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                // The cell index serves as both position and id.
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Activity counts = TestApp.follow(main);
        // Waits for three figures from different requests, so callers start from a fully loaded
        // screen.
        TestApp.waitUntil("counts", () -> texts(counts).contains("城南区消防救援大队  120")
                && texts(counts).contains("火灾报警主机\n3/37.5%") && texts(counts).contains(
                counts.getString(R.string.device_count_district) + " : 3"));
        return counts;
    }
}
