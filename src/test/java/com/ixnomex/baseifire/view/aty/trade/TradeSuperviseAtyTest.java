/*
 * Robolectric tests for the industry overview, run against the FireManagerService test backend.
 * The screen loads the user's tags and then asks getTradeReport for those tag ids and a period
 * code. Changing the period or the tags asks again. Each drill-down tile opens a screen whose own
 * request carries the same tags and period. The tests count reports by index, so each step waits
 * for exactly one more request.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.app.Activity;
import android.widget.PopupWindow;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The industry overview: the user's tags and a period choose the report and every drill-down behind it. */
@RunWith(RobolectricTestRunner.class)
public class TradeSuperviseAtyTest {

    /**
     * These are the popup labels in list order, and the report for PERIODS[i] is expected to carry
     * code 2i+1.
     */
    private static final String[] PERIODS = {"上周", "本周", "上月", "本月", "上季", "本季", "上年", "本年"};

    /**
     * Waits for the first report and settles, so the opening code and tags can be read.
     */
    private static Activity openTrade(FireManagerService backend) {
        Activity trade = TestApp.openTile(null, 32768);
        TestApp.waitUntil("the report", () -> !backend.getRequests("getTradeReport").isEmpty());
        TestApp.settle();
        return trade;
    }

    private static FireManagerService.Request lastReport(FireManagerService backend) {
        List<FireManagerService.Request> reports = backend.getRequests("getTradeReport");
        // The last recorded report reflects the latest choice on the screen.
        return reports.get(reports.size() - 1);
    }

    @Test
    public void eachPeriodSendsItsCodeAndAnEmptyTagChoiceIsRefused() {
        FireManagerService backend = TestApp.connect();
        Activity trade = openTrade(backend);
        // pageSize -1 is sent when the user's tags load, and both tags, 3 and 7, are chosen at
        // first.
        assertEquals("-1", backend.getRequests("getUserTagList").get(0).getField("pageSize"));
        assertEquals("3,7", lastReport(backend).getField("tagIds"));
        List<String> codes = new ArrayList<>();
        codes.add(lastReport(backend).getField("dateType"));
        // Starts at 1 because the opening report already gave the first code.
        for (int i = 1; i < PERIODS.length; i++) {
            trade.findViewById(R.id.btnTime).performClick();
            TestApp.clickPopup(PERIODS[i]);
            // This is a final copy for the lambda: after i picks there are i + 1 reports.
            int sent = i + 1;
            TestApp.waitUntil(PERIODS[i], () -> backend.getRequests("getTradeReport").size() == sent);
            codes.add(lastReport(backend).getField("dateType"));
        }
        // For example, 本月 sits at index 3 and sends 2*3+1 = 7.
        assertEquals(Arrays.asList("1", "3", "5", "7", "9", "11", "13", "15"), codes);

        trade.findViewById(R.id.llytTag).performClick();
        TestApp.clickPopup("餐饮");
        TestApp.clickPopup("商超");
        ShadowToast.reset();
        // Unticking both tags leaves none, so confirming shows err_select_notag, keeps the popup
        // open and sends no ninth report.
        PopupWindow tags = TestApp.clickPopup(trade.getString(R.string.menu_select_sure));
        assertEquals(trade.getString(R.string.err_select_notag), ShadowToast.getTextOfLatestToast());
        assertTrue(tags.isShowing());
        assertEquals(8, backend.getRequests("getTradeReport").size());
        TestApp.clickPopup("商超");
        TestApp.clickPopup(trade.getString(R.string.menu_select_sure));
        TestApp.waitUntil("the report for one tag", () -> backend.getRequests("getTradeReport").size() == 9);
        // Ticking 商超 again leaves tag 7 alone, and the period stays at the last pick, which is
        // code 15.
        assertEquals("7", lastReport(backend).getField("tagIds"));
        assertEquals("15", lastReport(backend).getField("dateType"));
    }

    @Test
    public void theDrillDownsAskForTheChosenTagsAndPeriod() {
        FireManagerService backend = TestApp.connect();
        Activity trade = openTrade(backend);
        trade.findViewById(R.id.btnTime).performClick();
        TestApp.clickPopup("本月");
        // tiles[i] opens the screen whose first request goes to servlets[i], so the two arrays
        // must stay in step.
        int[] tiles = {R.id.llytIndustryCheck, R.id.llytIndustryFire, R.id.llytIndustryHiddle, R.id.llytIndustryDevice,
                R.id.llytIndustryReport, R.id.llytIndustryCheckPoint};
        String[] servlets = {"getTradeInspectAgencyList", "getTradeAlarmAgencyList", "getTradeRiskReport",
                "getTradeDeviceReport", "getTradeDailyReportList", "getTradeSelfCheckReport"};
        List<Activity> screens = new ArrayList<>();
        for (int i = 0; i < tiles.length; i++) {
            trade.findViewById(tiles[i]).performClick();
            screens.add(TestApp.follow(trade));
            String servlet = servlets[i];
            TestApp.waitUntil(servlet, () -> !backend.getRequests(servlet).isEmpty());
            // The servlet name heads any failure message.
            assertEquals(servlet, "3,7", backend.getRequests(servlet).get(0).getField("tagIds"));
            assertEquals(servlet, "7", backend.getRequests(servlet).get(0).getField("dateType"));
        }
        TestApp.settle();
        // The risk screen, at index 2, shows the total of 8.
        assertTrue(TestApp.visibleTexts(screens.get(2)).contains(trade.getString(R.string.hiddle_sum, 8)));

        Activity checked = screens.get(0);
        PlanSteps.click(checked, "自查不合格：2");
        TestApp.follow(checked);
        TestApp.waitUntil("the failed self-checks", () -> !backend.getRequests("getTagAgencyCheckRecordList").isEmpty());
        FireManagerService.Request selfChecks = backend.getRequests("getTagAgencyCheckRecordList").get(0);
        assertEquals("5", selfChecks.getField("agencyId"));
        // The failed self-check row asks for agency 5 with searchType 2.
        assertEquals("2", selfChecks.getField("searchType"));
        Activity alarms = screens.get(1);
        PlanSteps.click(alarms, "火警：2");
        TestApp.follow(alarms);
        TestApp.waitUntil("the agency's alarms", () -> !backend.getRequests("getTagAgencyAlarmEventList").isEmpty());
        FireManagerService.Request events = backend.getRequests("getTagAgencyAlarmEventList").get(0);
        assertEquals("5", events.getField("agencyId"));
        // The fire alarm row asks with alertType 1 and keeps this month's code, 7.
        assertEquals("1", events.getField("alertType"));
        assertEquals("7", events.getField("dateType"));

        trade.findViewById(R.id.tvUser).performClick();
        Activity users = TestApp.follow(trade);
        TestApp.waitUntil("the tagged users", () -> TestApp.visibleTexts(users).contains("王五"));
        // The user list asks with the same tags, sent as remoteTagIds.
        assertEquals("3,7", backend.getRequests("getTagUserList").get(0).getField("remoteTagIds"));
    }
}
