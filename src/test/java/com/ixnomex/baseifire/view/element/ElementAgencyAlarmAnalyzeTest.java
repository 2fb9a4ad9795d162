/*
 * Robolectric tests for the alarm analysis page reached from the second main guide, run against
 * the FireManagerService test backend. Each test clears the recorded requests before an action and
 * reads the last request for each servlet, so only what that action sent is checked. The tests
 * cover choosing an agency type, picking another agency, recreating the picker and opening a
 * history row. Each is checked to reach the page's requests and the screens the page opens.
 */
package com.ixnomex.baseifire.view.element;

import android.app.Activity;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.EnterpriseAlarmAnalyzeAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.FireManagerService;
import backend.FireManagerService.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ElementAgencyAlarmAnalyzeTest {

    /** Opens a drill-down list from the alert page and returns its request to the named servlet. */
    private static Request drillDown(FireManagerService backend, Activity main, int viewId, String servlet) {
        // Clearing first means last() can only find the drill-down's own request.
        backend.clearRequests();
        main.findViewById(viewId).performClick();
        Activity list = TestApp.follow(main);
        Request request = TestApp.last(backend, servlet);
        // Finishing the list leaves main in front for the next drill-down.
        list.finish();
        return request;
    }

    @Test
    public void theAgencyTypeChosenReachesThePageAndItsDrillDowns() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        main.findViewById(R.id.main_guide2).performClick();
        TestApp.waitUntil("agency info", () -> TestApp.text(main, "城南区消防救援大队火警分析") != null);
        // The page opens with alarmType 1.
        assertEquals("1", TestApp.last(backend, "listCurrentAlarmCount").getField("alarmType"));

        backend.clearRequests();
        main.findViewById(R.id.tv_agency_num).performClick();
        Screens.clickInDialog("重点单位");
        // Choosing 重点单位 sends all four page servlets again with agencyType 3.
        for (String servlet : new String[]{"getAlarmCountAgencyInfo", "listCurrentAlarmCount", "listAlarmCount", "getAlarmCountStatInfo"}) {
            assertEquals(servlet, "3", TestApp.last(backend, servlet).getField("agencyType"));
        }
        // The count label then shows the chosen type's name in brackets.
        TestApp.waitUntil("type shown", () -> TestApp.text(main, "单位数(重点单位)") != null);

        // The same type, 3, reaches every drill-down, whichever servlet it uses.
        assertEquals("3", drillDown(backend, main, R.id.tv_more, "listAlarmCount").getField("agencyType"));
        assertEquals("3", drillDown(backend, main, R.id.column_alarm_device_peak_ranking, "listAlarmCount").getField("agencyType"));
        // The ranking column asks listCurrentAlarmCount, while both device counts ask
        // listAlarmCountStatInfo.
        assertEquals("3", drillDown(backend, main, R.id.column_alarm_device_ranking, "listCurrentAlarmCount").getField("agencyType"));
        assertEquals("3", drillDown(backend, main, R.id.tv_alarm_device, "listAlarmCountStatInfo").getField("agencyType"));
        assertEquals("3", drillDown(backend, main, R.id.tv_alarm_device_num, "listAlarmCountStatInfo").getField("agencyType"));
    }

    @Test
    public void anotherAgencyPickedIsAnalysedUntilTheBarButtonGoesBack() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        main.findViewById(R.id.main_guide2).performClick();
        TestApp.waitUntil("agency info", () -> TestApp.text(main, "城南区消防救援大队火警分析") != null);
        main.findViewById(R.id.tv_agency_name).performClick();
        Activity agencies = TestApp.follow(main);
        backend.clearRequests();
        Screens.click(agencies, "城南区学府街道");
        // Picking 城南区学府街道 analyses agency 11.
        assertEquals("11", TestApp.last(backend, "getAlarmCountAgencyInfo").getField("searchId"));
        assertEquals("11", TestApp.last(backend, "listAlarmCount").getField("searchId"));

        backend.clearRequests();
        // The bar button returns the page to agency 1.
        main.findViewById(R.id.custom_icon).performClick();
        assertEquals("1", TestApp.last(backend, "getAlarmCountAgencyInfo").getField("searchId"));
    }

    @Test
    public void anAgencyPickedAfterTheListIsTurnedIsStillAnalysed() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        main.findViewById(R.id.main_guide2).performClick();
        TestApp.waitUntil("agency info", () -> TestApp.text(main, "城南区消防救援大队火警分析") != null);
        main.findViewById(R.id.tv_agency_name).performClick();
        ActivityController<SelAgencyAty> agencies = Robolectric.buildActivity(SelAgencyAty.class, TestApp.nextStarted(main)).setup();
        // recreate destroys and rebuilds the picker, so the pick is made on a fresh instance.
        agencies.recreate();
        backend.clearRequests();
        Screens.click(agencies.get(), "城南区学府街道");
        assertEquals("11", TestApp.last(backend, "getAlarmCountAgencyInfo").getField("searchId"));
    }

    @Test
    public void aHistoryRowOpensTheEnterpriseAnalysis() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        main.findViewById(R.id.main_guide2).performClick();
        TestApp.waitUntil("history", () -> TestApp.text(main, "城南汽车站") != null);
        backend.clearRequests();
        Screens.click(main, "城南汽车站");
        Activity enterprise = TestApp.follow(main);
        assertTrue(enterprise instanceof EnterpriseAlarmAnalyzeAty);
        Request line = TestApp.last(backend, "listAlarmCountData");
        // The history row 城南汽车站 asks for the alarm data of agency 23.
        assertEquals("23", line.getField("searchId"));
        assertEquals("1", line.getField("alarmType"));

        // Its alarm devices open the alert list of that agency alone.
        TestApp.last(backend, "getAlarmCountStatInfo");
        // Lets the stat info answer settle, so the alarm device button can open its list.
        TestApp.settle();
        enterprise.findViewById(R.id.tv_alarm_device).performClick();
        Activity alerts = TestApp.follow(enterprise);
        assertEquals("火警", Screens.title(alerts));
        Request items = TestApp.last(backend, "getAlarmEventItems");
        assertEquals("23", items.getField("agencyId"));
        // The alert list asks for agency 23 alone, with alertType 1.
        assertEquals("1", items.getField("alertType"));
    }
}
