/*
 * Drives the supervise plan add screen through a Robolectric run against the FireManagerService
 * test backend. The test fills in the plan's title, description and end date, picks one agency by
 * hand, draws two more at random, chooses an inspector and submits the plan. Each step follows the
 * activity that the previous click started. The assertions read the requests the backend recorded
 * for each servlet, in the order they were sent.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A brigade (business permission 1) picks agencies by hand, draws more at random, and sends the plan. */
@RunWith(RobolectricTestRunner.class)
public class SupervisePlanAtyTest {

    /**
     * Gives listSuperviseInspectPlanAgency a null answer again, because the test replaces that
     * answer with a trimmed list partway through.
     */
    @After
    public void resetAnswers() {
        TestApp.backend().setAnswer("listSuperviseInspectPlanAgency", null);
    }

    @Test
    public void handPickedAndDrawnAgenciesAreSentWithoutBrigades() {
        FireManagerService backend = TestApp.connect();
        Activity plans = TestApp.openTile("0,1,0,1", 1);
        plans.findViewById(R.id.custom_menu).performClick();
        Activity add = TestApp.follow(plans);
        ((EditText) add.findViewById(R.id.edtTxt_plan_title)).setText("节前检查");
        ((EditText) add.findViewById(R.id.edtTxt_plan_describe)).setText("检查重点单位");
        add.findViewById(R.id.edtTxt_plan_period).performClick();
        ((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.dtPk_end)).updateDate(2030, 0, 20);
        TestApp.confirm(null);

        add.findViewById(R.id.imgBtn_add_agency).performClick();
        Activity pick = TestApp.follow(add);
        TestApp.waitUntil("the agencies", () -> TestApp.visibleTexts(pick).contains("阳光宾馆"));
        // Index 0 is the hand-picking list, sent with searchType 1, and the random draw later
        // becomes index 1 with searchType 2.
        assertEquals("1", backend.getRequests("listSuperviseInspectPlanAgency").get(0).getField("searchType"));
        PlanSteps.click(pick, "阳光宾馆");
        // The confirm button's label carries the number of picked rows in brackets, which is (1)
        // after one pick.
        PlanSteps.click(pick, pick.getString(R.string.menu_select_sure) + "(1)");
        assertTrue(TestApp.visibleTexts(add).contains(add.getString(R.string.supervise_plan_add_agency_num, 1)));

        // The regex drops the object with agencyId 7 together with the comma before it, so the
        // drawn list cannot return the agency already picked by hand.
        backend.setAnswer("listSuperviseInspectPlanAgency", TestApp.data("listSuperviseInspectPlanAgency")
                .replaceFirst(",\\s*\\{[^{}]*\"agencyId\": 7[^{}]*\\}", ""));
        add.findViewById(R.id.imgBtn_add_agency_random).performClick();
        Activity random = TestApp.follow(add);
        ((EditText) random.findViewById(R.id.edt_agency_num)).setText("2");
        PlanSteps.click(random, random.getString(R.string.menu_select_random));
        TestApp.waitUntil("the drawn agencies", () -> TestApp.visibleTexts(random).contains("惠民超市"));
        FireManagerService.Request draw = backend.getRequests("listSuperviseInspectPlanAgency").get(1);
        assertEquals("2", draw.getField("searchType"));
        assertEquals("2", draw.getField("pageSize"));
        // The hand-picked agency's id travels with the draw, and the two drawn agencies join it,
        // which gives 5,6,7 on submit.
        assertEquals("7", draw.getField("agencyIds"));
        PlanSteps.click(random, random.getString(R.string.menu_select_sure));

        add.findViewById(R.id.imgBtn_add_user).performClick();
        Activity users = TestApp.follow(add);
        TestApp.waitUntil("the inspectors", () -> TestApp.visibleTexts(users).contains("张伟"));
        PlanSteps.click(users, "张伟");
        PlanSteps.click(users, users.getString(R.string.menu_select_sure) + "(1)");
        SupervisePlanDetailAtyTest.submitToast(add);
        TestApp.waitUntil("the plan sent", add::isFinishing);
        FireManagerService.Request sent = backend.getRequests("submitSuperviseInspectPlan").get(0);
        assertEquals("2", sent.getField("searchPlanType"));
        assertEquals("5,6,7", sent.getField("sendAgencyIds"));
        assertEquals("2", sent.getField("sendUserIds"));
        // No brigade was chosen on this screen, so the sent request carries no bridageIds at all.
        assertNull(sent.getField("bridageIds"));
    }
}
