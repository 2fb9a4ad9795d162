/*
 * Tests of the alarm analysis screen, reached from the statistics tab. The first test checks the
 * cause list for alerts, shown as count and share, and that switching to warnings issues
 * getWarningAnalyse. The second rewrites every alarmCount in the stub data to 0 and checks that
 * the shares then read 0.0%.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AnalAlarmsAtyTest {

    @After
    public void resetAnswers() {
        // Drops the zeroed answer the second test sets, so other tests get the stub data again.
        TestApp.backend().setAnswer("getAlertAnalyse", null);
    }

    @Test
    public void eachAlarmTypeShowsItsShareOfCauses() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        main.findViewById(R.id.main_guide3).performClick();
        Screens.click(main, "报警分析");
        Activity analysis = TestApp.follow(main);
        // The expected text is the cause name, two spaces, then count/share, for example 12 of the
        // total shown as 63.2%.
        TestApp.waitUntil("alert causes", () -> TestApp.text(analysis, "烟雾报警  12/63.2%") != null);
        assertNotNull(TestApp.last(backend, "getAlertAnalyse").getField("startDate"));

        Screens.click(analysis, "预警");
        TestApp.waitUntil("warning causes", () -> TestApp.text(analysis, "电量低  9/56.3%") != null);
        assertEquals("1", TestApp.last(backend, "getWarningAnalyse").getField("agencyId"));
    }

    @Test
    public void alarmTypesWithoutCausesShowZeroShares() {
        FireManagerService backend = TestApp.connect();
        // The regex replaces every alarmCount number with 0. With a total of zero, the expected
        // share below is 0.0%.
        backend.setAnswer("getAlertAnalyse", TestApp.data("getAlertAnalyse").replaceAll("\"alarmCount\": \\d+", "\"alarmCount\": 0"));
        Activity main = TestApp.login();
        main.findViewById(R.id.main_guide3).performClick();
        Screens.click(main, "报警分析");
        Activity analysis = TestApp.follow(main);
        TestApp.waitUntil("alert causes", () -> TestApp.text(analysis, "烟雾报警  0/0.0%") != null);
    }
}
