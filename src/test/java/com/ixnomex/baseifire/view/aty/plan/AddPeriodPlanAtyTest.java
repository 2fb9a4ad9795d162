/*
 * One test saves a periodic plan and arranges its tasks. It opens the add screen through
 * AddTempPlanAtyTest's helpers, fills the title and description, picks a period, submits and
 * checks the saveSubPlan fields. It then opens the arrangement intent the save started and moves
 * tasks through TaskAdapter's onPick and onDrop. Last it checks the modifyArrangeTask request and
 * that a refused move is undone.
 */
package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.adapter.plan.TaskAdapter;
import com.ixnomex.presenter.model.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AddPeriodPlanAtyTest {

    @Test
    public void periodicPlanIsSavedAndItsTasksArrangedByDragging() {
        Activity add = AddTempPlanAtyTest.openAdd(R.string.plan_type_period_supervise);
        FireManagerService backend = TestApp.backend();
        ((EditText) add.findViewById(R.id.edtTxt_plan_title)).setText("月度巡查");
        ((EditText) add.findViewById(R.id.edtTxt_plan_describe)).setText("每月检查");
        AddTempPlanAtyTest.pickPeriod(add);
        PlanSteps.click(add, add.getString(R.string.plan_operate_submit));
        // No wait comes before get(0), so the save must already be recorded when the submit click
        // returns.
        FireManagerService.Request save = backend.getRequests("saveSubPlan").get(0);
        assertEquals("743", save.getField("planType"));
        assertEquals("月度巡查", save.getField("title"));
        // arrangeConfig is JSON text and is checked with contains for the agency count the picked
        // period sets.
        assertTrue(save.getField("arrangeConfig").contains("\"inspectAgencyNum\":5"));

        // The arrangement opens for the sub plan the answer returned (saveSubPlan.json: 2003).
        Intent arrange = TestApp.nextStarted(add);
        assertEquals(2003L, ((Plan) arrange.getSerializableExtra("KEY_TRANSPORT_MODEL")).getPlanId());
        Activity make = TestApp.open(arrange);
        // The task list loads in the background; the test waits until 第一中学 is shown before reading
        // the request.
        TestApp.waitUntil("tasks", () -> TestApp.visibleTexts(make).contains("第一中学"));
        FireManagerService.Request tasks = backend.getRequests("getArrangeTaskList").get(0);
        assertEquals("2003", tasks.getField("planId"));
        assertEquals("2030-01-20 00:00:00", tasks.getField("endTime"));

        ExpandableListView listView = (ExpandableListView) TestApp.find(make.getWindow().getDecorView(),
                v -> v instanceof ExpandableListView);
        TaskAdapter tasksAdapter = (TaskAdapter) listView.getExpandableListAdapter();
        // An inspected task (阳光宾馆, 03-06) cannot be picked up.
        assertFalse(tasksAdapter.onPick(new int[]{1, 0}));
        // Positions are {group, child}: the first task of group 0 is picked and dropped on the
        // first slot of group 1.
        assertTrue(tasksAdapter.onPick(new int[]{0, 0}));
        tasksAdapter.onDrop(new int[]{0, 0}, new int[]{1, 0});
        TestApp.waitUntil("moved", () -> backend.getRequests("modifyArrangeTask").size() == 1);
        FireManagerService.Request move = backend.getRequests("modifyArrangeTask").get(0);
        // The move sends the dragged task's arrangeId with the agency and day of the slot it was
        // dropped on.
        assertEquals("7001", move.getField("arrangeId"));
        assertEquals("11", move.getField("inspectAgencyId"));
        assertEquals("2026-03-06 00:00:00", move.getField("inspectTime"));

        // A refused move is undone and its message shown.
        backend.setAnswer("modifyArrangeTask", "{\"flag\":1,\"msg\":\"该任务已检查\"}");
        try {
            tasksAdapter.onDrop(new int[]{1, 0}, new int[]{0, 0});
            TestApp.waitUntil("refused", () -> "该任务已检查".equals(ShadowToast.getTextOfLatestToast()));
            // The refused drop leaves 华联超市 at (1,0), where the first move put it, and group 0
            // still empty.
            assertEquals("华联超市", tasksAdapter.getChild(1, 0).getAgencyName());
            assertEquals(0, tasksAdapter.getChildrenCount(0));
        } finally {
            // Clears the replaced answer even if an assertion fails, so later tests get the
            // default move answer.
            backend.setAnswer("modifyArrangeTask", null);
        }
    }
}
