package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.problem.ListHandleRecordAty;
import com.ixnomex.presenter.model.Plan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ListTodoAtyTest {

    /**
     * The sourceId of each canned to-do is the id that its follow-up requests carry, as the
     * records check for 77 shows.
     */
    private static final String DANGER_TODO = "{\"flag\":0,\"msg\":\"\",\"obj\":{\"todoId\":6,\"stepId\":10,\"todoType\":840,"
            + "\"todoName\":\"安全出口堵塞\",\"sourceId\":77,\"sourceInfo\":\"YH2026001\",\"managePermassion\":3,\"todoSteps\":[]}}";
    private static final String MESH_TODO = "{\"flag\":0,\"msg\":\"\",\"obj\":{\"todoId\":7,\"stepId\":11,\"todoType\":701,"
            + "\"todoName\":\"复查：星光网吧\",\"sourceId\":7001,\"sourceInfo\":\"3/1\",\"managePermassion\":1024,\"todoSteps\":[]}}";

    /**
     * Waits for the detail request and then settles, so its answer is bound to the views before
     * the caller reads any text.
     */
    private static Activity openTodo(Activity list, String name) {
        PlanSteps.click(list, name);
        Activity dtl = TestApp.follow(list);
        TestApp.waitUntil("to-do detail", () -> !TestApp.backend().getRequests("getTodoDetail").isEmpty());
        TestApp.settle();
        return dtl;
    }

    @Test
    public void todoListOpensEachTodoWithTheActionsOfItsType() {
        Activity main = TestApp.login();
        FireManagerService backend = TestApp.backend();
        main.findViewById(R.id.main_button_center).performClick();
        Activity list = TestApp.follow(main);
        TestApp.waitUntil("to-dos", () -> TestApp.visibleTexts(list).contains("审批：春季消防安全检查"));
        assertEquals("1", backend.getRequests("getTodoList").get(0).getField("todoType"));

        // 699, a plan: its steps and the approval of the plan.
        Activity plan = openTodo(list, "审批：春季消防安全检查");
        // The plan to-do names plan 101 as its source, and that plan goes on to the approval
        // screen.
        FireManagerService.Request detail = backend.getRequests("getTodoDetail").get(0);
        assertEquals("699", detail.getField("todoType"));
        assertEquals("101", detail.getField("sourceId"));
        List<String> texts = TestApp.visibleTexts(plan);
        // Each step is shown as time, person and action joined by " - ".
        assertTrue(texts.toString(), texts.contains("2026-03-01 08:00:00 - 王敏 - 提交"));
        PlanSteps.click(plan, plan.getString(R.string.plan_operate_approval));
        Intent approval = TestApp.nextStarted(plan);
        assertEquals(PlanApprovalAty.class.getName(), approval.getComponent().getClassName());
        assertEquals(101L, ((Plan) approval.getSerializableExtra("KEY_TRANSPORT_MODEL")).getPlanId());

        // 840, a hidden danger: handle and handling records.
        backend.clearRequests();
        backend.setAnswer("getTodoDetail", DANGER_TODO);
        try {
            Activity danger = openTodo(list, "安全出口堵塞");
            texts = TestApp.visibleTexts(danger);
            assertTrue(texts.toString(), texts.contains(danger.getString(R.string.danger_operate_handle)));
            PlanSteps.click(danger, danger.getString(R.string.danger_operate_check));
            Activity records = TestApp.follow(danger);
            assertTrue(records instanceof ListHandleRecordAty);
            TestApp.waitUntil("records", () -> !backend.getRequests("getHiddenDangerResultList").isEmpty());
            // The records are requested for the danger named by the to-do's sourceId.
            assertEquals("77", backend.getRequests("getHiddenDangerResultList").get(0).getField("dangerId"));

            // 701, a grid task: the grid actions of its permission, none of the plan's.
            backend.clearRequests();
            backend.setAnswer("getTodoDetail", MESH_TODO);
            Activity mesh = openTodo(list, "复查：星光网吧");
            texts = TestApp.visibleTexts(mesh);
            assertTrue(texts.toString(), texts.contains(mesh.getString(R.string.mesh_operate_delay_reinspect)));
            // Plan actions must not leak onto a to-do of another type.
            assertFalse(texts.contains(mesh.getString(R.string.plan_operate_approval)));
        } finally {
            backend.setAnswer("getTodoDetail", null);
        }

        list.findViewById(R.id.custom_search).performClick();
        Activity search = TestApp.follow(list);
        EditText key = search.findViewById(R.id.edit_search);
        key.setText("出口");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitUntil("search", () -> backend.getRequests("getTodoList").stream()
                .anyMatch(r -> "3".equals(r.getField("todoType")) && "出口".equals(r.getField("searchKey"))));
    }
}
