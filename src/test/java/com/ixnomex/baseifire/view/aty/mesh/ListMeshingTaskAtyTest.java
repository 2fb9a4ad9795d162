/*
 * Robolectric tests for the task list of one current-task tag and its batch menu. tagList opens
 * the list with the extras a tag sends and a chosen MenuPermission value. choose opens the
 * custom_menu popup and fires the item whose title matches the action string. Tests then select
 * rows, tap the footer button whose label carries the selected count, confirm, and read the
 * request the backend recorded.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: a current-task tag's list (opened as ElementCurrentTask opens it) and its batch actions. Task 501 may be
 * reported, transferred and closed (4096, 16384, 32768); task 502 may only be reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ListMeshingTaskAtyTest {
    private FireManagerService backend;

    @Before
    public void login() {
        backend = TestApp.connect();
        TestApp.login();
    }

    /**
     * The other extras are the ones MeshingAtyTest expects the 待初检 tag to send: type 5 and
     * isAddress true.
     */
    private Activity tagList(int menu) {
        Activity list = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ListMeshingTaskAty.class)
                .putExtra("SearchType", 2).putExtra("searchId", 2L).putExtra("SearchGridTaskType", 5)
                .putExtra("isAddress", true).putExtra("MenuPermission", menu));
        TestApp.settle();
        return list;
    }

    /** Opens the batch menu and picks an action, which shows it in the footer and turns on selection. */
    private void choose(Activity list, int action) {
        list.findViewById(R.id.custom_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu items = popup.getMenu();
        // Titles are compared with the resolved string, and the listener is taken from
        // Robolectric's popup shadow and called directly; if no title matches, nothing is clicked.
        for (int i = 0; i < items.size(); i++) {
            if (items.getItem(i).getTitle().equals(list.getString(action))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(items.getItem(i));
            }
        }
        TestApp.settle();
    }

    @Test
    public void selectAllAndCancelSendsEveryTask() {
        Activity list = tagList(15);
        choose(list, R.string.menu_select_cancellation);
        TestApp.tap(list, list.getString(R.string.menu_select_all));
        // The footer label is matched as a pattern, so its parentheses are escaped; 2 is the count
        // after select all.
        TestApp.tap(list, list.getString(R.string.menu_select_cancellation) + "\\(2\\)");
        TestApp.confirm("重复派发");
        TestApp.waitUntil("the cancel", () -> !backend.getRequests("submitInspectionCancel").isEmpty());
        // Both tasks are sent in list order, joined by a comma.
        assertEquals("501,502", backend.getRequests("submitInspectionCancel").get(0).getField("taskIds"));
    }

    @Test
    public void transferTakesOnlyPermittedTasksToThePickedPerson() {
        Activity list = tagList(15);
        choose(list, R.string.menu_select_turn);
        TestApp.tap(list, "待复检");
        // The 待复检 task may not be transferred, so tapping it only shows this toast; tapping 待检查
        // next makes the count 1.
        assertEquals("该任务无法操作", ShadowToast.getTextOfLatestToast());
        TestApp.tap(list, "待检查");
        TestApp.tap(list, list.getString(R.string.menu_select_turn) + "\\(1\\)");
        // The person is picked inside the latest dialog, so its window is searched instead of the
        // activity's.
        TestApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "钱警官");
        TestApp.confirm("请协助检查");

        TestApp.waitUntil("the transfer", () -> !backend.getRequests("submitInspectionTransfer").isEmpty());
        FireManagerService.Request transfer = backend.getRequests("submitInspectionTransfer").get(0);
        assertEquals("501", transfer.getField("taskIds"));
        // searchId carries the picked person's id, 32 for 钱警官 in the backend's data.
        assertEquals("32", transfer.getField("searchId"));
        assertEquals("请协助检查", transfer.getField("describe"));
    }

    @Test
    public void menuBitsDecideTheBatchActions() {
        Activity report = tagList(2);
        report.findViewById(R.id.custom_menu).performClick();
        TestApp.settle();
        // Report is tapped with no task selected, so the select-a-task error is shown and no
        // report request is sent.
        TestApp.tap(report, report.getString(R.string.menu_select_report));
        assertEquals(report.getString(R.string.err_detail_select, report.getString(R.string.mesh_task)),
                ShadowToast.getTextOfLatestToast());
        assertTrue(backend.getRequests("submitInspectionReport").isEmpty());

        // With menu value 0 the batch menu button is hidden altogether.
        assertEquals(View.GONE, tagList(0).findViewById(R.id.custom_menu).getVisibility());
    }
}
