/*
 * Drives the temporary plan form from the plan list's add menu. It checks that submit refuses each
 * empty field in turn with a toast and sends nothing, and that a complete form sends the chosen
 * agencies once the confirm dialog is accepted. openAdd, pickPeriod and submitToast are the shared
 * steps. fillGridPlan fills the grid form and is also run on the periodic plan screen. Requests
 * are read back from the backend that TestApp returns, so get(0) relies on each test starting with
 * no recorded requests of that name.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddTempPlanAtyTest {

    /**
     * Opens the plan list, presses its menu button, runs the popup item titled by the given string
     * resource and returns the screen that the list started. typeName is a string resource id, not
     * a plan type value.
     */
    static Activity openAdd(int typeName) {
        Activity list = TestApp.openTile(null, 8);
        list.findViewById(R.id.custom_menu).performClick();
        PlanSteps.pickMenu(list.getString(typeName));
        return TestApp.follow(list);
    }

    static void pickPeriod(Activity add) {
        add.findViewById(R.id.edtTxt_plan_period).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dtPk_end)).updateDate(2030, 0, 20);
        // Accepts the date dialog so the chosen period reaches the form; without this step submit
        // would go on naming the start_and_end field.
        TestApp.confirm(null);
    }

    static String submitToast(Activity add) {
        // Resetting first means that a submit which shows no toast yields null here, rather than
        // the text of an earlier toast.
        ShadowToast.reset();
        PlanSteps.click(add, add.getString(R.string.plan_operate_submit));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void temporarySupervisePlanNeedsEachFieldThenSaves() {
        Activity add = openAdd(R.string.plan_type_temp_supervise);
        FireManagerService backend = TestApp.backend();
        String inputFmt = add.getString(R.string.err_input_emtpy_fmt);
        // Each refusal formats the same pattern with the label of the field at fault, so the form
        // checks title, then describe, then the period, then the agency.
        assertEquals(String.format(inputFmt, add.getString(R.string.title)), submitToast(add));
        ((EditText) add.findViewById(R.id.edtTxt_plan_title)).setText("消防检查");
        assertEquals(String.format(inputFmt, add.getString(R.string.describe)), submitToast(add));
        ((EditText) add.findViewById(R.id.edtTxt_plan_describe)).setText("检查出口");
        assertEquals(String.format(inputFmt, add.getString(R.string.start_and_end)), submitToast(add));
        pickPeriod(add);
        // The agency is chosen rather than typed, so its toast uses the select pattern instead of
        // the input pattern.
        assertEquals(String.format(add.getString(R.string.err_select_emtpy_fmt), add.getString(R.string.plan_inspect_agency)),
                submitToast(add));
        // Four refused submits must leave savePlan unsent.
        assertTrue(backend.getRequests("savePlan").isEmpty());

        add.findViewById(R.id.imgBtn_plan_add_agency).performClick();
        Activity pick = TestApp.follow(add);
        // The picker's count field has no id used here, so it is found anywhere in the decor view
        // by its hint.
        EditText count = (EditText) TestApp.find(pick.getWindow().getDecorView(), v -> v instanceof EditText
                && pick.getString(R.string.count_agency).equals(String.valueOf(((EditText) v).getHint())));
        count.setText("3");
        PlanSteps.click(pick, pick.getString(R.string.menu_select_sure));
        TestApp.waitUntil("agencies", () -> TestApp.visibleTexts(pick).contains("第一中学"));
        // The first confirm sends the typed count as agencyNum, and the list of agencies appears
        // once that request is answered.
        assertEquals("3", backend.getRequests("getInspectAgencyList").get(0).getField("agencyNum"));
        // With three agencies loaded, the confirm label carries the count in brackets, so this
        // press matches a different text from the first one.
        PlanSteps.click(pick, pick.getString(R.string.menu_select_sure) + "(3)");
        assertTrue(TestApp.visibleTexts(add).contains(add.getString(R.string.plan_add_inspect_agency, 3)));

        // A complete submit only opens a confirmation dialog; savePlan is sent after confirm, and
        // the screen finishes on success.
        submitToast(add);
        TestApp.confirm(null);
        TestApp.waitUntil("saved", () -> add.isFinishing());
        FireManagerService.Request save = backend.getRequests("savePlan").get(0);
        assertEquals("742", save.getField("planType"));
        assertEquals("消防检查", save.getField("title"));
        assertEquals("2030-1-20", save.getField("endTime"));
        // The three chosen agency ids are joined by commas with no spaces.
        assertEquals("11,12,13", save.getField("inspectAgencyIds"));
        // The agencies' ranges: 501 a lower-level unit, 601 a fire guard.
        assertEquals("501", save.getField("sendAgencyIds"));
        assertEquals("601", save.getField("inspectUserIds"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void keywordTypedInThePickerSearchesOnDone() {
        Activity add = openAdd(R.string.plan_type_temp_supervise);
        FireManagerService backend = TestApp.backend();
        add.findViewById(R.id.imgBtn_plan_add_agency).performClick();
        Activity pick = TestApp.follow(add);
        EditText key = (EditText) TestApp.find(pick.getWindow().getDecorView(), v -> v instanceof EditText
                && pick.getString(R.string.search_hint_mesh_enterprise).equals(String.valueOf(((EditText) v).getHint())));
        key.setText("中学");
        // The search runs on the IME done action, not on typing, and carries the typed text as
        // searchKey.
        key.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.waitUntil("search", () -> !backend.getRequests("getInspectAgencyList").isEmpty());
        assertEquals("中学", backend.getRequests("getInspectAgencyList").get(0).getField("searchKey"));
    }

    /** Fills a grid plan's form and picks all three enterprises of the session's grid. */
    static void fillGridPlan(Activity add) {
        ((EditText) add.findViewById(R.id.edtTxt_plan_title)).setText("网格检查");
        ((EditText) add.findViewById(R.id.edtTxt_plan_describe)).setText("检查商户");
        pickPeriod(add);
        add.findViewById(R.id.tv_add_agency).performClick();
        add.findViewById(R.id.imgBtn_add_agency).performClick();
        Activity pick = TestApp.follow(add);
        TestApp.waitUntil("enterprises", () -> TestApp.visibleTexts(pick).contains("人民医院"));
        // Select all marks every enterprise that has loaded, which is why the confirm label that
        // follows reads 3.
        PlanSteps.click(pick, pick.getString(R.string.menu_select_all));
        PlanSteps.click(pick, pick.getString(R.string.menu_select_sure) + "(3)");
        assertTrue(TestApp.visibleTexts(add).contains(add.getString(R.string.plan_add_agency_direct, 3)));
    }

    @Test
    public void temporaryGridPlanSubmitsTheChosenEnterprises() {
        // A periodic grid plan with the same enterprises is saved first from the list, and its
        // screen destroyed as the host does once it finishes.
        Activity list = TestApp.openTile(null, 8);
        list.findViewById(R.id.custom_menu).performClick();
        PlanSteps.pickMenu(list.getString(R.string.plan_type_period_grid));
        ActivityController<AddPeriodPlanAty> period = Robolectric.buildActivity(AddPeriodPlanAty.class,
                TestApp.nextStarted(list)).setup();
        fillGridPlan(period.get());
        PlanSteps.click(period.get(), period.get().getString(R.string.plan_operate_submit));
        TestApp.waitUntil("saved", () -> period.get().isFinishing());
        period.pause().stop().destroy();

        list.findViewById(R.id.custom_menu).performClick();
        PlanSteps.pickMenu(list.getString(R.string.plan_type_temp_grid));
        Activity add = TestApp.follow(list);
        FireManagerService backend = TestApp.backend();
        // The same three enterprises are picked again, this time on the temporary grid form.
        fillGridPlan(add);

        submitToast(add);
        TestApp.confirm(null);
        TestApp.waitUntil("submitted", () -> add.isFinishing());
        FireManagerService.Request submit = backend.getRequests("submitPlan").get(0);
        // A temporary grid plan goes out through submitPlan with the session grid as its search
        // scope.
        assertEquals("2", submit.getField("searchType"));
        assertEquals("1", submit.getField("searchId"));
        assertEquals("21,22,23", submit.getField("inspectAgencyIds"));
        assertEquals("网格检查", submit.getField("title"));
        // Neither screen in this test may use savePlan.
        assertTrue(backend.getRequests("savePlan").isEmpty());
    }
}
