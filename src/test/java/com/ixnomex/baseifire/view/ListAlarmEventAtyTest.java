/*
 * Robolectric tests cover the alarm, warning and fault event lists that open from the home
 * counters, the search screen, and a tapped push notification. Each test logs in against the
 * connected backend stub, follows the activity that a tap starts, and polls with TestApp.waitUntil
 * for content that loads asynchronously. It then reads the fields of the last recorded request of
 * a given name. The helper detailRow finds the content cell of a detail row by its visible title,
 * so tests can press the icon buttons inside it.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.passive.PassiveMsgHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;
import backend.FireManagerService.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListAlarmEventAtyTest {

    /** The layout holding a detail row's content cell and icon buttons, found by the row's name. */
    private static ViewGroup detailRow(Activity detail, String name) {
        // Starts at the parent of the title's text view and climbs until an ancestor holds a
        // detail_content_layout. The first match is that row's own content cell, not one from a
        // row further down.
        View row = (View) TestApp.text(detail, name).getParent();
        while (row.findViewById(R.id.detail_content_layout) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.detail_content_layout);
    }

    @Test
    public void alertCounterListsAlertsAndTheDetailSendsTheChosenResult() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        // Unfixed alerts open the list on its unhandled tab once the home has counted them.
        TextView alerts = main.findViewById(R.id.alert_count);
        // The counter is polled until it reads 2, so the click below is made after the home has
        // loaded its counts.
        TestApp.waitUntil("the alarm counters", () -> "2".equals(alerts.getText().toString()));
        main.findViewById(R.id.block_alert).performClick();
        Activity list = TestApp.follow(main);
        TestApp.waitUntil("alarm rows", () -> TestApp.text(list, "烟雾报警 (3)") != null);
        assertEquals("火警", Screens.title(list));
        Request items = TestApp.last(backend, "getAlarmEventItems");
        // For the unhandled tab of fire alarms, the list request carries alertType 1 and isManage
        // 1.
        assertEquals("1", items.getField("alertType"));
        assertEquals("1", items.getField("isManage"));

        Screens.click(list, "城南商业广场");
        Activity detail = TestApp.follow(list);
        TestApp.waitUntil("detail", () -> TestApp.text(detail, "3层东侧走廊") != null);
        assertEquals("101", TestApp.last(backend, "getAlarmEventInfo").getField("alarmEventId"));
        // The first child of the result cell opens the result picker. Choosing 误报 is then sent as
        // resultId 1052 with the text itself in result.
        detailRow(detail, "处理结果").getChildAt(0).performClick();
        Screens.clickInDialog("误报");
        detail.findViewById(R.id.custom_menu).performClick();

        Request result = TestApp.last(backend, "setAlarmEventResult");
        assertEquals("101", result.getField("alarmEventId"));
        assertEquals("1052", result.getField("resultId"));
        assertEquals("误报", result.getField("result"));
        // Polled because the saved toast appears only after setAlarmEventResult is answered.
        TestApp.waitUntil("saved", () -> "处理结果已保存".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachCounterOpensTheTabOfItsType() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        TextView alerts = main.findViewById(R.id.alert_count);
        TestApp.waitUntil("the alarm counters", () -> "2".equals(alerts.getText().toString()));
        // No unfixed warning today, so the warning list opens on the handled ones.
        main.findViewById(R.id.block_warning).performClick();
        Activity warnings = TestApp.follow(main);
        assertEquals("预警", Screens.title(warnings));
        // Warnings go out as alertType 2 with isManage 2, while faults below use alertType 3 with
        // isManage 1.
        assertEquals("2", TestApp.last(backend, "getAlarmEventItems").getField("alertType"));
        assertEquals("2", TestApp.last(backend, "getAlarmEventItems").getField("isManage"));

        // Clearing the requests means the last() lookups below can match only what the fault list
        // sent, not the earlier warning request.
        backend.clearRequests();
        main.findViewById(R.id.block_fault).performClick();
        Activity faults = TestApp.follow(main);
        assertEquals("故障", Screens.title(faults));
        assertEquals("3", TestApp.last(backend, "getAlarmEventItems").getField("alertType"));
        assertEquals("1", TestApp.last(backend, "getAlarmEventItems").getField("isManage"));
    }

    @Test
    public void theDeviceTypeFilterSendsTheTypesChosen() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        main.findViewById(R.id.block_alert).performClick();
        Activity list = TestApp.follow(main);
        list.findViewById(R.id.custom_menu).performClick();
        // The filter is a popup window, so its content view comes from the shadow application's
        // latest popup rather than from the activity.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.click(filter, "感温探测器");
        Screens.click(filter, "独立式烟感");
        filter.findViewById(R.id.tv_sure).performClick();
        // Waits for a request that has a searchId at all, since the list's first, unfiltered
        // request carries none.
        TestApp.waitUntil("filtered", () -> TestApp.last(backend, "getAlarmEventItems").getField("searchId") != null);
        // The two chosen device types arrive comma-joined, in this order.
        assertEquals("2002,2001", TestApp.last(backend, "getAlarmEventItems").getField("searchId"));
        assertEquals("1361", TestApp.last(backend, "listDeviceType").getField("levelId"));
    }

    @Test
    public void searchFindsEventsWhoseDetailOpensRelatedAlarmsAndEachReport() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        main.findViewById(R.id.custom_search).performClick();
        Activity search = TestApp.follow(main);
        EditText key = search.findViewById(R.id.edit_search);
        key.setText("YG2024");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Request items = TestApp.last(backend, "getAlarmEventItems");
        assertEquals("YG2024", items.getField("searchKey"));
        // The free-text search is sent with isManage 3 and the typed key as searchKey.
        assertEquals("3", items.getField("isManage"));

        TestApp.waitUntil("found", () -> TestApp.text(search, "城南商业广场") != null);
        Screens.click(search, "城南商业广场");
        Activity detail = TestApp.follow(search);
        TestApp.waitUntil("detail", () -> TestApp.text(detail, "查看关联报警") != null);
        Screens.click(detail, "查看关联报警");
        Activity related = TestApp.follow(detail);
        TestApp.waitUntil("related", () -> TestApp.text(related, "3层东侧楼梯间") != null);
        assertEquals("101", TestApp.last(backend, "listRelativeAlarm").getField("alarmEventId"));

        // Every ImageButton in the 报警次数 cell is pressed, without depending on its position.
        // Pressing it opens the list of reports for the event.
        ViewGroup count = detailRow(detail, "报警次数");
        for (int i = 0; i < count.getChildCount(); i++) {
            if (count.getChildAt(i) instanceof ImageButton) {
                count.getChildAt(i).performClick();
            }
        }
        Activity reports = TestApp.follow(detail);
        TestApp.waitUntil("reports", () -> TestApp.text(reports, "2024-05-20 10:02:11") != null);
        assertEquals("1", TestApp.last(backend, "getAlarmEventDetail").getField("isManage"));
    }

    @Test
    public void aPushedAlarmOpensItsDetail() {
        FireManagerService backend = TestApp.connect();
        TestApp.login();
        // As PassiveMsgHelper builds it when the alarm notification is tapped.
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), MainAty.class)
                .setAction(PassiveMsgHelper.ACTION_PASSIVE_ALERT)
                .putExtra("KEY_INFO_FROM_PUSH", 2).putExtra("KEY_ALARM_EVETN_ID", 101);
        // Opening MainAty with this intent makes it start further activities, which nextStarted
        // hands back one by one until it returns null.
        Activity main = TestApp.open(pushed);
        Intent started;
        Activity detail = null;
        // Every started intent is drained. Any that targets DtlAlarmEventAty is opened, and the
        // last one wins.
        while ((started = TestApp.nextStarted(main)) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(DtlAlarmEventAty.class.getName())) {
                detail = TestApp.open(started);
            }
        }
        assertNotNull(detail);
        assertEquals("预警详情", Screens.title(detail));
        assertEquals("101", TestApp.last(backend, "getAlarmEventInfo").getField("alarmEventId"));
    }
}
