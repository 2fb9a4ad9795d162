/*
 * A Robolectric test covers the alarm report list reached from home tile 64: opening a report's
 * urge detail, sending a manual urge for selected reports, and then listing the urges sent. Manual
 * urging puts the list into a selection mode in which custom_menu means "save". After the urge is
 * confirmed, the same button opens the urge list.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;
import backend.FireManagerService.Request;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListAlarmReportAtyTest {

    @Test
    public void reportsShowTheirUrgesAndSelectedOnesAreUrged() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        TestApp.tile(main.getWindow().getDecorView(), 64).performClick();
        Activity reports = TestApp.follow(main);
        TestApp.waitUntil("reports", () -> TestApp.text(reports, "城南购物中心") != null);
        // The report list request is checked for userType 3.
        assertEquals("3", TestApp.last(backend, "getAlarmEventReportList").getField("userType"));

        Screens.click(reports, "城南购物中心");
        Activity detail = TestApp.follow(reports);
        TestApp.waitUntil("urges", () -> TestApp.text(detail, "李明") != null);
        assertEquals("201", TestApp.last(backend, "getAlarmEventReportDetail").getField("alarmEventId"));

        // Custom urge: pick both reports, save, confirm.
        Screens.click(reports, "手动催办");
        reports.findViewById(R.id.custom_menu).performClick();
        assertEquals(reports.getString(R.string.err_select_nodata), ShadowToast.getTextOfLatestToast());
        Screens.click(reports, "城南购物中心");
        Screens.click(reports, "城南社区卫生服务中心");
        reports.findViewById(R.id.custom_menu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Request urge = TestApp.last(backend, "addAlarmEventUrge");
        assertEquals("1", urge.getField("urgeType"));
        // Both selected reports go into one request, their ids comma-joined as 201,202 with
        // urgeType 1.
        assertEquals("201,202", urge.getField("alarmEventId"));
        TestApp.waitUntil("urged", () -> "催办已发送".equals(ShadowToast.getTextOfLatestToast()));

        // Back in normal mode the right button lists the urges sent.
        reports.findViewById(R.id.custom_menu).performClick();
        Activity urges = TestApp.follow(reports);
        TestApp.waitUntil("urge list", () -> TestApp.text(urges, "王芳") != null);
    }
}
