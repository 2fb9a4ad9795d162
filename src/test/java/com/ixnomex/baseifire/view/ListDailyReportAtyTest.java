/*
 * A Robolectric test opens the statistics tab on the home screen and checks its two reports. The
 * daily report list is requested for agencyId 1, and the hidden danger report shows its totals
 * with each category as count/percentage.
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
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ListDailyReportAtyTest {

    @Test
    public void statisticsTabOpensTheDailyReportsAndTheHiddenDangerCount() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        // The statistics tab is selected first, so that the daily report entry inside it is the
        // one clicked.
        main.findViewById(R.id.main_guide3).performClick();
        main.findViewById(R.id.llyt_daily_report).performClick();
        Activity daily = TestApp.follow(main);
        TestApp.waitUntil("days", () -> TestApp.text(daily, "2024-05-18") != null);
        assertEquals("1", TestApp.last(backend, "getDailyReportList").getField("agencyId"));
        assertNotNull(TestApp.text(daily, "城南区消防救援大队"));

        Screens.click(main, "隐患");
        Activity dangers = TestApp.follow(main);
        // Each category row reads count/share followed by the category name, for example 6 of 20
        // as 30.0%.
        TestApp.waitUntil("danger count", () -> TestApp.text(dangers, "6/30.0%  消防通道堵塞") != null);
        assertNotNull(TestApp.text(dangers, "隐患总数：20 验收率：35%"));
        // Only the presence of endDate in the request is checked, not its value.
        assertNotNull(TestApp.last(backend, "getHiddenDangerkReport").getField("endDate"));
    }
}
