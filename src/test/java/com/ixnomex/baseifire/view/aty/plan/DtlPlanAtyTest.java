/*
 * Opens a plan's detail from the plan list and checks which operation buttons it shows and what
 * each one sends. One test follows a related plan, sends the plan back through the approval screen
 * with a reason, and deletes it after confirmation. The other widens the detail's button
 * permission so that every button shows, then accepts the plan and lands on the task screen. Both
 * tests start from openDetail, which returns only once the detail text has loaded.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.presenter.model.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DtlPlanAtyTest {

    /**
     * List and detail both load asynchronously, so it waits for the row before clicking and for
     * the description before returning.
     */
    static Activity openDetail() {
        Activity list = TestApp.openTile(null, 8);
        TestApp.waitUntil("plan rows", () -> TestApp.visibleTexts(list).contains("春季消防安全检查"));
        PlanSteps.click(list, "春季消防安全检查");
        Activity dtl = TestApp.follow(list);
        TestApp.waitUntil("detail", () -> TestApp.visibleTexts(dtl).contains("检查安全出口、疏散通道和消防设施"));
        return dtl;
    }

    static Plan plan(Intent intent) {
        // Plans pass between screens as a Serializable extra under this key.
        return (Plan) intent.getSerializableExtra("KEY_TRANSPORT_MODEL");
    }

    @Test
    public void detailOpensRelevantPlansAndIsApprovedAndDeleted() {
        Activity dtl = openDetail();
        FireManagerService backend = TestApp.backend();
        List<String> texts = TestApp.visibleTexts(dtl);
        // The default detail shows only approval and delete, and the low level label is followed
        // by its count, 8.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(dtl.getString(R.string.plan_low_level) + " 8",
                dtl.getString(R.string.plan_operate_approval), dtl.getString(R.string.plan_operate_delete))));

        dtl.findViewById(R.id.iv_plan_relevant).performClick();
        TestApp.waitUntil("relevant plans", () -> TestApp.visibleTexts(dtl).contains("南湖街道-赵磊-节前安全检查"));
        // The related plans request carries the open plan's id, 101, while the row chosen from it
        // opens plan 104 in a new detail screen of the same class.
        assertEquals("101", backend.getRequests("getRelevantPlan").get(0).getField("planId"));
        PlanSteps.click(dtl, "南湖街道-赵磊-节前安全检查");
        Intent relevant = TestApp.nextStarted(dtl);
        assertEquals(DtlPlanAty.class.getName(), relevant.getComponent().getClassName());
        assertEquals(104L, plan(relevant).getPlanId());
        dtl.findViewById(R.id.custom_icon).performClick();

        PlanSteps.click(dtl, dtl.getString(R.string.plan_operate_approval));
        Activity approval = TestApp.follow(dtl);
        ((EditText) approval.findViewById(R.id.edtTxt_plan_approval_reason)).setText("范围不全，请补充");
        // Counting detail loads before the send-back lets the wait below prove that a further load
        // followed the approval.
        int loads = backend.getRequests("getPlanDetail").size();
        PlanSteps.click(approval, approval.getString(R.string.plan_operate_sendback));
        TestApp.waitUntil("approved", () -> approval.isFinishing());
        FireManagerService.Request result = backend.getRequests("setPlanApprovalResult").get(0);
        assertEquals("101", result.getField("planId"));
        // A send-back is sent as approvalType 2 together with the typed reason.
        assertEquals("2", result.getField("approvalType"));
        assertEquals("范围不全，请补充", result.getField("approvalOpinions"));
        assertEquals("审批成功", ShadowToast.getTextOfLatestToast());
        TestApp.waitUntil("detail reloaded", () -> backend.getRequests("getPlanDetail").size() > loads);

        PlanSteps.click(dtl, dtl.getString(R.string.plan_operate_delete));
        // Delete asks first, and nothing is sent until the dialog is confirmed.
        assertTrue(backend.getRequests("deletePlan").isEmpty());
        TestApp.confirm(null);
        TestApp.waitUntil("deleted", () -> dtl.isFinishing());
        assertEquals("101", backend.getRequests("deletePlan").get(0).getField("planId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachPermissionBitShowsItsButtonAndAcceptArrangesThePlan() {
        FireManagerService backend = TestApp.backend();
        // 65 sets bits 1 and 64, while 127 sets all seven low bits, so every one of the seven
        // buttons is expected. The replace only works if the stored JSON has exactly this spacing.
        backend.setAnswer("getPlanDetail", TestApp.data("getPlanDetail").replace("\"buttonPermission\": 65", "\"buttonPermission\": 127"));
        try {
            Activity dtl = openDetail();
            int[] labels = {R.string.plan_operate_approval, R.string.plan_operate_implement, R.string.plan_operate_accept,
                    R.string.plan_operate_create_sub, R.string.plan_operate_save, R.string.plan_operate_submit,
                    R.string.plan_operate_delete};
            List<String> texts = TestApp.visibleTexts(dtl);
            // The labels must appear as consecutive visible texts starting at approval, so the
            // order of the array is the order on screen.
            int at = texts.indexOf(dtl.getString(labels[0]));
            for (int i = 0; i < labels.length; i++) {
                assertEquals(texts.toString(), dtl.getString(labels[i]), texts.get(at + i));
            }

            PlanSteps.click(dtl, dtl.getString(R.string.plan_operate_accept));
            Activity make = TestApp.follow(dtl);
            FireManagerService.Request accept = backend.getRequests("accpetPlan").get(0);
            assertEquals("101", accept.getField("planId"));
            // Accepting sends the plan id and an arrange config in JSON form that carries the
            // agency count 9, and then the task screen starts.
            assertTrue(accept.getField("arrangeConfig").contains("\"inspectAgencyNum\":9"));
            assertTrue(make instanceof MakeTaskAty);
            TestApp.waitUntil("tasks", () -> !backend.getRequests("getArrangeTaskList").isEmpty());
            FireManagerService.Request tasks = backend.getRequests("getArrangeTaskList").get(0);
            assertEquals("101", tasks.getField("planId"));
            // The task list is requested from the plan's start, at midnight.
            assertEquals("2026-03-01 00:00:00", tasks.getField("startTime"));
        } finally {
            // The override is reset in finally, so this runs even when an assertion above fails.
            backend.setAnswer("getPlanDetail", null);
        }
    }
}
