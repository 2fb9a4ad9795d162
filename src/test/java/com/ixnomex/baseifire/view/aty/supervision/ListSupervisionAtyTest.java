/*
 * A Robolectric test drives ListSupervisionAty's punishment, register and task tabs against the
 * FireManagerService test backend. It opens each tab's record screen and checks which agency and
 * task ids the requests carry. The task row leads into DtlMeshTaskAty, whose register button
 * starts the filings screen for a result. The test opens that intent itself, revokes the filing
 * and then reads the result code.
 */
package com.ixnomex.baseifire.view.aty.supervision;

import android.app.Activity;
import android.content.Intent;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hidden-danger supervision (nothing in the app starts ListSupervisionAty, so it is opened directly): registers and
 * punishments per agency, and a supervision task's register records, whose filing is revoked from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ListSupervisionAtyTest {

    /**
     * The test sets a single-task answer for getGridInspectTaskDetail, and this hook puts a null
     * answer back after it.
     */
    @After
    public void resetAnswers() {
        TestApp.backend().setAnswer("getGridInspectTaskDetail", null);
    }

    @Test
    public void registersAndPunishmentsOpenTheirRecordsAndATaskRevokesItsFiling() {
        FireManagerService backend = TestApp.connect();
        TestApp.login();
        Activity supervision = TestApp.start(ListSupervisionAty.class, null);
        PlanSteps.click(supervision, supervision.getString(R.string.supervision_punish));
        // Waits for the list request and then settles, so the rows are shown before one is clicked
        // by its label.
        TestApp.waitUntil("the punishments", () -> !backend.getRequests("getInspectPenalizeList").isEmpty());
        TestApp.settle();
        // Row labels join the caption, a full-width colon and the count, which is 1 here.
        PlanSteps.click(supervision, supervision.getString(R.string.supervision_punish_record) + "：1");
        Activity punish = TestApp.follow(supervision);
        TestApp.waitUntil("the punishment", () -> TestApp.visibleTexts(punish).contains("处罚金额：5000"));
        FireManagerService.Request penalties = backend.getRequests("getInspectPenalizeDetail").get(0);
        assertEquals("9", penalties.getField("taskId"));
        // The punishment detail request carries task 9 and agency 5.
        assertEquals("5", penalties.getField("searchId"));

        PlanSteps.click(supervision, supervision.getString(R.string.supervision_register));
        TestApp.waitUntil("the registers", () -> !backend.getRequests("getInspectFilingList").isEmpty());
        TestApp.settle();
        PlanSteps.click(supervision, supervision.getString(R.string.supervision_register_record) + "：2");
        Activity register = TestApp.follow(supervision);
        TestApp.waitUntil("the filings", () -> TestApp.visibleTexts(register).contains("已整改完毕"));
        assertEquals("5", backend.getRequests("getInspectFilingDetail").get(0).getField("searchId"));
        // When opened from the register tab, the filings screen shows no revoke button.
        assertFalse(TestApp.visibleTexts(register).contains(register.getString(R.string.supervision_register_revoke)));

        // The task tab's row opens the task in supervision mode, whose register button lists its filings.
        backend.setAnswer("getGridInspectTaskDetail", TestApp.data("getGridInspectTaskList").replace("[", "").replace("]", ""));
        // The detail answer set just above is the task list's data with every square bracket
        // removed, so it reads as one task.
        PlanSteps.click(supervision, supervision.getString(R.string.guide_mesh_task));
        PlanSteps.click(supervision, "整改中");
        Activity task = TestApp.follow(supervision);
        assertTrue(task instanceof DtlMeshTaskAty);
        // The register button stays disabled until the task detail has loaded.
        TestApp.waitUntil("the task", () -> task.findViewById(R.id.tv_supervision_register).isEnabled());
        task.findViewById(R.id.tv_supervision_register).performClick();
        // The filings screen is started for a result, so the test opens the intent itself in order
        // to read that result later.
        Intent records = shadowOf(task).getNextStartedActivityForResult().intent;
        Activity filings = TestApp.open(records);
        TestApp.waitUntil("the revoke button", () -> TestApp.visibleTexts(filings).contains(filings.getString(R.string.supervision_register_revoke)));
        // This second filing detail request comes from the task, so it carries taskId 9.
        assertEquals("9", backend.getRequests("getInspectFilingDetail").get(1).getField("taskId"));
        PlanSteps.click(filings, filings.getString(R.string.supervision_register_revoke));
        TestApp.confirm(null);
        TestApp.waitUntil("the revoke", filings::isFinishing);
        FireManagerService.Request revoke = backend.getRequests("setGridInspectComplete").get(0);
        assertEquals("9", revoke.getField("taskId"));
        // The revoke is sent as setGridInspectComplete with manageType 10.
        assertEquals("10", revoke.getField("manageType"));
        // The filings screen hands RESULT_OK back to the task screen that started it for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(filings).getResultCode());
    }
}
