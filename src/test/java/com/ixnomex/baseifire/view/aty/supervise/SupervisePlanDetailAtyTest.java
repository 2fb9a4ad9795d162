/*
 * Robolectric tests for a detachment's supervise plans, run against the FireManagerService test
 * backend. One test opens a plan from the current list, follows its links to the unchecked
 * agencies' tasks and to its inspectors, and then switches to the brigades' tab. Another submits a
 * new plan again and again, checking that each empty field or pick is reported in turn, before it
 * chooses a brigade, draws agencies and adds an inspector. The third checks that a brigade choice
 * emptied but not confirmed survives. The add screen and its pickers share picks through
 * SupervisePlanData.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A detachment (business permission 2): its plans' progress, and a new plan with drawn agencies and inspectors. */
@RunWith(RobolectricTestRunner.class)
public class SupervisePlanDetailAtyTest {

    /** The add screen drops the picks it shares with its pickers when it closes; the tests leave it open. */
    @After
    public void releasePicks() {
        SupervisePlanData.getInstance().release();
    }

    /**
     * Opens the plans tile and waits for the named plan to appear, so callers click on a list that
     * has already loaded.
     */
    private static Activity openPlans() {
        Activity plans = TestApp.openTile(null, 1);
        TestApp.waitUntil("the current plans", () -> TestApp.visibleTexts(plans).contains("2019年度监督检查计划"));
        return plans;
    }

    /**
     * Resets the toast shadow before clicking submit, so the returned text can only come from this
     * click. The brigade test reuses this helper.
     */
    static String submitToast(Activity add) {
        ShadowToast.reset();
        PlanSteps.click(add, add.getString(R.string.plan_operate_submit));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void planProgressLeadsToThePlanItsAgenciesAndItsInspectors() {
        FireManagerService backend = TestApp.connect();
        Activity plans = openPlans();
        FireManagerService.Request list = backend.getRequests("listSuperviseInspectPlan").get(0);
        // The opening list asks with searchType 1 and searchPlanTimeType 1, and the brigades' tab
        // later asks with searchType 2.
        assertEquals("1", list.getField("searchType"));
        assertEquals("1", list.getField("searchPlanTimeType"));

        PlanSteps.click(plans, "2019年度监督检查计划");
        Activity plan = TestApp.follow(plans);
        TestApp.waitUntil("the plan", () -> TestApp.visibleTexts(plan).contains("对辖区重点单位开展年度抽查"));
        // The clicked plan's id is 7, and the same id reaches the plan detail, the task list
        // intent and the inspector list.
        assertEquals("7", backend.getRequests("getSuperviseInspectPlan").get(0).getField("searchId"));
        plan.findViewById(R.id.tv_not_check_agency).performClick();
        // The task list is checked only through its intent and is never opened.
        Intent tasks = TestApp.nextStarted(plan);
        assertEquals(ListSuperviseTaskAty.class.getName(), tasks.getComponent().getClassName());
        assertEquals(7L, tasks.getLongExtra("searchId", 0));
        plan.findViewById(R.id.tv_plan_check_user).performClick();
        Activity users = TestApp.follow(plan);
        TestApp.waitUntil("the inspectors", () -> TestApp.visibleTexts(users).contains("李强"));
        assertEquals("7", backend.getRequests("listSuperviseInspectUser").get(0).getField("searchId"));

        PlanSteps.click(plans, plans.getString(R.string.title_supervise_brigade_plan));
        TestApp.follow(plans);
        TestApp.waitUntil("the brigades' plans", () -> backend.getRequests("listSuperviseInspectPlan").stream()
                .anyMatch(r -> "2".equals(r.getField("searchType"))));
    }

    @Test
    public void aPlanNeedsItsFieldsAgenciesAndInspectorsThenItIsSent() {
        FireManagerService backend = TestApp.connect();
        Activity plans = openPlans();
        plans.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(plans);
        String input = add.getString(R.string.err_input_emtpy_fmt);
        // Each submit names the first gap in a fixed order: title, description, period, agencies,
        // then inspectors. Filling one field moves the toast on to the next gap.
        assertEquals(String.format(input, add.getString(R.string.title)), submitToast(add));
        ((EditText) add.findViewById(R.id.edtTxt_plan_title)).setText("节前检查");
        assertEquals(String.format(input, add.getString(R.string.describe)), submitToast(add));
        ((EditText) add.findViewById(R.id.edtTxt_plan_describe)).setText("检查重点单位");
        assertEquals(String.format(input, add.getString(R.string.start_and_end)), submitToast(add));
        add.findViewById(R.id.edtTxt_plan_period).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dtPk_end)).updateDate(2030, 0, 20);
        TestApp.confirm(null);
        assertEquals(add.getString(R.string.err_select_emtpy_fmt, add.getString(R.string.supervise_plan_agency)), submitToast(add));

        add.findViewById(R.id.imgBtn_add_agency_random).performClick();
        Activity random = TestApp.follow(add);
        ShadowToast.reset();
        PlanSteps.click(random, random.getString(R.string.menu_select_random));
        // Drawing is refused until a brigade has been chosen.
        assertEquals(random.getString(R.string.err_supervise_choose_brigade), ShadowToast.getTextOfLatestToast());
        random.findViewById(R.id.iv_show_brigade).performClick();
        // The popup entries come from listSuperviseInspectBridage, so the test waits for that
        // request before clicking one.
        TestApp.waitUntil("the brigades", () -> !backend.getRequests("listSuperviseInspectBridage").isEmpty());
        TestApp.clickPopup("一大队");
        TestApp.clickPopup(random.getString(R.string.menu_select_sure));
        // Confirming 一大队 asks for that brigade's agency count with bridageIds 11.
        TestApp.waitUntil("the brigade's count", () -> backend.getRequests("getSuperviseInspectPlanAgencyCount").stream()
                .anyMatch(r -> "11".equals(r.getField("bridageIds"))));
        // Lets the count answer land before drawing, because the draw size comes from it.
        TestApp.settle();
        PlanSteps.click(random, random.getString(R.string.menu_select_random));
        TestApp.waitUntil("the drawn agencies", () -> TestApp.visibleTexts(random).contains("阳光宾馆"));
        FireManagerService.Request draw = backend.getRequests("listSuperviseInspectPlanAgency").get(0);
        // The draw asks for 12 agencies, which is the count the brigade filled into the number
        // field, and it names brigade 11.
        assertEquals("12", draw.getField("pageSize"));
        assertEquals("11", draw.getField("bridageIds"));
        PlanSteps.click(random, random.getString(R.string.menu_select_sure));
        // Three drawn agencies reach the add screen, and they are sent later as 5,6,7.
        assertTrue(TestApp.visibleTexts(add).contains(add.getString(R.string.supervise_plan_add_random_agency_num, 3)));
        assertEquals(add.getString(R.string.err_select_emtpy_fmt, add.getString(R.string.supervise_plan_add_user)), submitToast(add));

        add.findViewById(R.id.imgBtn_add_user).performClick();
        Activity users = TestApp.follow(add);
        TestApp.waitUntil("the inspectors", () -> TestApp.visibleTexts(users).contains("李强"));
        PlanSteps.click(users, "李强");
        PlanSteps.click(users, users.getString(R.string.menu_select_sure) + "(1)");
        submitToast(add);
        TestApp.waitUntil("the plan sent", add::isFinishing);
        FireManagerService.Request sent = backend.getRequests("submitSuperviseInspectPlan").get(0);
        // searchPlanType is 1 here, while the brigade test sends 2, and the chosen brigade goes
        // along as bridageIds.
        assertEquals("1", sent.getField("searchPlanType"));
        assertEquals("节前检查", sent.getField("title"));
        assertEquals("5,6,7", sent.getField("sendAgencyIds"));
        assertEquals("3", sent.getField("sendUserIds"));
        assertEquals("11", sent.getField("bridageIds"));
    }

    @Test
    public void brigadesEmptiedWithoutConfirmingStayChosen() {
        TestApp.connect();
        Activity plans = openPlans();
        plans.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(plans);
        add.findViewById(R.id.imgBtn_add_agency_random).performClick();
        Activity random = TestApp.follow(add);
        random.findViewById(R.id.iv_show_brigade).performClick();
        // Waits on the popup's own content, because the brigades load after the popup opens.
        TestApp.waitUntil("the brigades", () -> TestApp.withText(shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "一大队") != null);
        TestApp.clickPopup("一大队");
        TestApp.clickPopup(random.getString(R.string.menu_select_sure));
        // The number field turning 12 shows that the confirmed brigade's count has arrived.
        TestApp.waitUntil("the brigade's count", () -> "12".equals(((EditText) random.findViewById(R.id.edt_agency_num)).getText().toString()));
        random.findViewById(R.id.iv_show_brigade).performClick();
        // Empties the choice with screen_empty, then taps the popup background instead of
        // confirming.
        TestApp.clickPopup(random.getString(R.string.screen_empty)).getContentView().findViewById(R.id.bg_popup).performClick();
        PlanSteps.click(random, random.getString(R.string.menu_select_random));
        TestApp.waitUntil("the drawn agencies", () -> TestApp.visibleTexts(random).contains("阳光宾馆"));
        PlanSteps.click(random, random.getString(R.string.menu_select_sure));
        add.findViewById(R.id.imgBtn_add_agency_random).performClick();
        // Reopening the draw screen still lists 一大队, so the unconfirmed emptying was not kept.
        assertTrue(TestApp.visibleTexts(TestApp.follow(add)).contains("一大队"));
    }
}
