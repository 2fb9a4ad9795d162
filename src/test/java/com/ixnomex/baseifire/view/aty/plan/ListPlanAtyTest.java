/*
 * Checks the plan list for a user who may add only one plan type: its rows, the history tab, the
 * screen each row opens, the add button and search. The login answer is altered only while the
 * tile opens, so the narrower permission has to take effect during that call. The recorded
 * getPlanList requests tell the current list (searchType 1), the history list (2) and the keyword
 * search (3) apart.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListPlanAtyTest {

    @Test
    public void listsCurrentAndHistoryPlansAndSearchesThem() {
        // A user who may add temporary supervise plans only (operate bit 2).
        FireManagerService backend = TestApp.backend();
        // Long.MAX_VALUE sets every bit, so replacing the third value with 2 leaves just one bit
        // in that group.
        backend.setAnswer("login", TestApp.data("login").replace("\"permissionStr\": \"9223372036854775807,9223372036854775807,9223372036854775807,",
                "\"permissionStr\": \"9223372036854775807,9223372036854775807,2,"));
        Activity list;
        try {
            list = TestApp.openTile(null, 8);
        } finally {
            backend.setAnswer("login", null);
        }
        TestApp.waitUntil("plan rows", () -> TestApp.visibleTexts(list).contains("春季消防安全检查"));
        List<String> texts = TestApp.visibleTexts(list);
        // A row shows its period, the count 7 / 9 and its sub-plan count of 2.
        assertTrue(texts.toString(), texts.contains("2026-03-01~2026-03-31") && texts.contains("7 / 9")
                && texts.contains(list.getString(R.string.plan_subplan_count, 2)));
        assertEquals("1", backend.getRequests("getPlanList").get(0).getField("searchType"));
        assertEquals("0", backend.getRequests("getPlanAgencyCount").get(0).getField("searchId"));

        PlanSteps.click(list, list.getString(R.string.plan_history));
        TestApp.waitUntil("history", () -> backend.getRequests("getPlanList").stream()
                .anyMatch(r -> "2".equals(r.getField("searchType"))));

        // A row opens the editor when its plan may be saved or submitted (16/32), else the detail.
        PlanSteps.click(list, "网格临时检查");
        Intent edit = TestApp.nextStarted(list);
        assertEquals(AddTempPlanAty.class.getName(), edit.getComponent().getClassName());
        // The editor gets the row's plan type through KEY_TEMP_PLAN_TYPE; with 0 as the default, a
        // missing extra fails the check.
        assertEquals(744, edit.getIntExtra(AddTempPlanAty.KEY_TEMP_PLAN_TYPE, 0));
        PlanSteps.click(list, "重点单位月度巡查");
        assertEquals(DtlPeriodPlanAty.class.getName(), TestApp.nextStarted(list).getComponent().getClassName());

        // With one plan type allowed, "+" opens its screen without a menu.
        list.findViewById(R.id.custom_menu).performClick();
        Intent add = TestApp.nextStarted(list);
        assertEquals(742, add.getIntExtra(AddTempPlanAty.KEY_TEMP_PLAN_TYPE, 0));
        // No popup has been shown in this test, so the latest popup menu is null.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        list.findViewById(R.id.custom_search).performClick();
        Activity search = TestApp.follow(list);
        EditText key = search.findViewById(R.id.edit_search);
        key.setText("春季");
        // The search runs on the IME search action and carries searchType 3 with the typed key.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitUntil("search", () -> backend.getRequests("getPlanList").stream()
                .anyMatch(r -> "3".equals(r.getField("searchType")) && "春季".equals(r.getField("searchKey"))));
        TestApp.waitUntil("found rows", () -> TestApp.visibleTexts(search).contains("春季消防安全检查"));
    }
}
