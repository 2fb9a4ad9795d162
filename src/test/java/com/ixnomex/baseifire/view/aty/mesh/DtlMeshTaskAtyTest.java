/*
 * Tests the mesh task detail screen, opened directly by intent, and the screens its actions lead
 * to. Scanning a code opens another task, and a task due tomorrow keeps the ordinary colour. The
 * close-door form gets a failing first submit. The tests also cover filing, feedback and the
 * history lists, and, in supervision mode, a punishment. Each test logs in fresh, and the canned
 * answers for the listed calls are cleared afterwards. The private helpers open the task, follow
 * the next started activity and read a field of the newest request.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.supervision.ListHiddenAty;
import com.ixnomex.baseifire.view.aty.supervision.ListPunishRecordAty;
import com.ixnomex.baseifire.view.aty.supervision.ListRegisterRecordAty;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.utils.DateFmtUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 7, 10 and 11: task 501's detail (opened by id, as the to-do list and the home scan do) and its actions. */
@RunWith(RobolectricTestRunner.class)
public class DtlMeshTaskAtyTest {
    /**
     * Set anew before each test, so every test reads requests from the handle its own connect
     * returned.
     */
    private FireManagerService backend;

    @Before
    public void login() {
        backend = TestApp.connect();
        TestApp.login();
    }

    /**
     * Only the calls listed here are reset, so any call a test gives a canned answer must be
     * added, or the answer stays for later tests.
     */
    @After
    public void resetAnswers() {
        for (String servlet : new String[]{"getGridQRcodeValidate", "submitInspectionSkip2", "getGridInspectTaskDetail",
                "getGridInspectRecordList", "getMeshTaskDetail"}) {
            backend.setAnswer(servlet, null);
        }
    }

    /**
     * The id goes in as a long extra along with the Supervision flag. The screen is settled before
     * it is returned, so pending loading work has run.
     */
    private Activity task(boolean supervision) {
        Activity task = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), DtlMeshTaskAty.class)
                .putExtra("taskId", 501L).putExtra("Supervision", supervision));
        TestApp.settle();
        return task;
    }

    /**
     * Compares exact classes, so a subclass of the expected screen fails the check.
     */
    private Activity next(Activity from, Class<?> expected) {
        Activity next = TestApp.follow(from);
        TestApp.settle();
        assertEquals(expected, next.getClass());
        return next;
    }

    /**
     * With no request recorded for the call, size() - 1 is -1 and get throws instead of returning
     * a value.
     */
    private String last(String servlet, String field) {
        List<FireManagerService.Request> requests = backend.getRequests(servlet);
        return requests.get(requests.size() - 1).getField(field);
    }

    @Test
    public void scannedCodeOpensItsTaskWithTheInspectionActions() {
        Activity task = task(false);
        String start = task.getString(R.string.mesh_operate_start_inspect);
        // The start-inspection action is absent on the task opened by id and must appear on the
        // task opened by a scan.
        assertFalse(TestApp.visibleTexts(task).contains(start));

        // The title's search button starts the scan.
        task.findViewById(R.id.custom_search).performClick();
        TestApp.scan(task, "QR-101");
        TestApp.settle();
        assertEquals("QR-101", last("getGridQRcodeValidate", "qrCode"));
        Activity scanned = next(task, DtlMeshTaskAty.class);
        assertTrue(TestApp.visibleTexts(scanned).contains(start));
        assertTrue(TestApp.visibleTexts(scanned).contains(task.getString(R.string.mesh_operate_agency_close_door)));

        // A validation answer with result 101 must show its message as a toast rather than open a
        // task.
        backend.setAnswer("getGridQRcodeValidate", "{\"flag\":0,\"msg\":\"不是本人的任务\",\"obj\":{\"result\":101}}");
        scanned.findViewById(R.id.custom_search).performClick();
        TestApp.scan(scanned, "QR-102");
        TestApp.settle();
        assertEquals("不是本人的任务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskDueTomorrowIsNotMarkedUrgent() {
        // The due date is computed from today's clock plus one day and formatted yyyy/MM/dd, so
        // the test holds on any run date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        backend.setAnswer("getMeshTaskDetail", "{\"flag\":0,\"obj\":{\"arrangeId\":501,\"taskStatus\":723,"
                + "\"taskStatusName\":\"待检查\",\"taskDate\":\"" + DateFmtUtil.formatDate(tomorrow.getTime(), "yyyy/MM/dd") + "\"}}");
        Activity task = task(false);
        // The state label of a task due tomorrow keeps the ordinary state colour.
        assertEquals(task.getResources().getColor(R.color.bg_state_ordinary),
                ((ColorDrawable) task.findViewById(R.id.tv_mesh_task_state).getBackground()).getColor());
    }

    @Test
    public void closeDoorRetrySendsTheReasonChosenAgain() throws Exception {
        Activity closeDoor = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), MeshCloseDoorAty.class)
                .putExtra("taskId", 501L));
        TestApp.settle();
        // Submitting with no reason chosen must give the select-reason toast.
        closeDoor.findViewById(R.id.btn_com_operate).performClick();
        assertEquals(closeDoor.getString(R.string.err_detail_select, closeDoor.getString(R.string.mesh_close_door_reason)),
                ShadowToast.getTextOfLatestToast());

        RadioGroup reasons = closeDoor.findViewById(R.id.radio_group);
        // The reasons load later than the screen. More than one radio child means the list is in,
        // and children 0 and 1 are used below.
        TestApp.waitUntil("the reasons", () -> reasons.getChildCount() > 1);
        reasons.getChildAt(0).performClick();
        ((EditText) closeDoor.findViewById(R.id.edt_check_desc)).setText("门店关闭");
        ((SelectPhotoView) closeDoor.findViewById(R.id.select_photo)).pickPhotos(Collections.singletonList(TestApp.photo(closeDoor)));
        // Two answers are served in order: the first submit fails with flag 1, the retry succeeds
        // with flag 0.
        backend.setAnswer("submitInspectionSkip2", "[{\"flag\":1,\"msg\":\"提交失败\"},{\"flag\":0,\"msg\":\"提交成功\",\"obj\":1}]");
        closeDoor.findViewById(R.id.btn_com_operate).performClick();
        TestApp.confirm(null);
        TestApp.waitUntil("the first try", () -> backend.getRequests("submitInspectionSkip2").size() == 1);
        // settle() lets the failure reach the screen before another reason is chosen.
        TestApp.settle();

        // For the retry, child 1 is picked. The first request sent 1271 and the second 1272, so
        // the retry carries the reason chosen now, not the one from the failed try.
        reasons.getChildAt(1).performClick();
        closeDoor.findViewById(R.id.btn_com_operate).performClick();
        TestApp.confirm(null);
        TestApp.waitUntil("the retry", () -> backend.getRequests("submitInspectionSkip2").size() == 2);
        assertEquals("1271", backend.getRequests("submitInspectionSkip2").get(0).getField("abnormalId"));
        assertEquals("1272", last("submitInspectionSkip2", "abnormalId"));
        // photos carries the uploaded photo's address as a one-element JSON array.
        assertEquals("[\"http://127.0.0.1/photo/upload.jpg\"]", last("submitInspectionSkip2", "photos"));
        TestApp.waitUntil("the screen to close", closeDoor::isFinishing);
    }

    @Test
    public void filingAndFeedbackReachTheBackend() {
        Activity task = task(false);
        TestApp.tap(task, task.getString(R.string.mesh_operate_inspect_filed));
        // The filing confirmation takes text, which is sent as describe with manageType 2.
        TestApp.confirm("已建档");
        TestApp.waitUntil("the filing", () -> !backend.getRequests("setGridInspectComplete").isEmpty());
        assertEquals("2", last("setGridInspectComplete", "manageType"));
        assertEquals("已建档", last("setGridInspectComplete", "describe"));

        TestApp.tap(task, task.getString(R.string.mesh_operate_deliver_feedback));
        Activity feedback = next(task, MeshFeedbackAty.class);
        ((EditText) feedback.findViewById(R.id.edt_feedback_warn)).setText("1");
        feedback.findViewById(R.id.btn_com_operate).performClick();
        TestApp.waitUntil("the feedback", () -> !backend.getRequests("submitInspectionFeedback2").isEmpty());
        assertEquals("501", last("submitInspectionFeedback2", "taskId"));
        // The warning count typed as text reaches the backend unchanged.
        assertEquals("1", last("submitInspectionFeedback2", "warning"));
        TestApp.waitUntil("the feedback screen to close", feedback::isFinishing);
    }

    @Test
    public void recordsShowTheTaskHistory() {
        Activity task = task(false);
        TestApp.tap(task, task.getString(R.string.mesh_operate_urge_record));
        assertTrue(TestApp.visibleTexts(next(task, ListMeshReinspectStepAty.class)).contains("已整改"));
        assertEquals("501", last("getGridInspectReviewStepsList", "taskId"));

        TestApp.tap(task, task.getString(R.string.mesh_operate_close_record));
        assertTrue(TestApp.visibleTexts(next(task, MeshFeedbackRecordAty.class)).contains("已整改完毕"));

        TestApp.tap(task, task.getString(R.string.mesh_operate_inspect_record));
        assertTrue(TestApp.visibleTexts(next(task, FormRecordAty.class)).contains("消防通道"));
    }

    @Test
    public void supervisionPunishesTheTickedDanger() {
        // buttonPermission is three values OR-ed together, which makes the supervision actions
        // used below available.
        backend.setAnswer("getGridInspectTaskDetail", "{\"flag\":0,\"obj\":{\"arrangeId\":501,\"agencyName\":\"味美餐馆\","
                + "\"tableId\":3,\"tableVersion\":1,\"buttonPermission\":" + (524288 | 1048576 | 4194304) + "}}");
        backend.setAnswer("getGridInspectRecordList", "{\"flag\":0,\"obj\":{\"groupName\":\"味美餐馆\",\"answers\":"
                + "[{\"standardFormsId\":10,\"standardFormId\":100,\"standardFormAnswerId\":1001}]}}");
        Activity task = task(true);
        TestApp.tap(task, task.getString(R.string.supervision_register_record));
        // The register and punishment record lists are only opened, checked by class and finished.
        next(task, ListRegisterRecordAty.class).finish();
        TestApp.tap(task, task.getString(R.string.supervision_punish_record));
        next(task, ListPunishRecordAty.class).finish();

        TestApp.tap(task, task.getString(R.string.supervision_operate_punish));
        Activity punish = next(task, PunishAty.class);
        // The add button opens the hidden list. Opening a group there shows its items, and
        // finishing returns to the punish form.
        punish.findViewById(R.id.iv_add_project).performClick();
        Activity hidden = next(punish, ListHiddenAty.class);
        TestApp.tap(hidden, "消防通道");
        assertTrue(TestApp.visibleTexts(hidden).contains("堵塞"));
        hidden.finish();

        // Back on the form, the group and its item are ticked. The punish type is picked by its
        // text inside the latest dialog's window.
        TestApp.tap(punish, "消防通道");
        TestApp.tap(punish, "1. 疏散通道是否畅通");
        punish.findViewById(R.id.tv_punish_type).performClick();
        TestApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "罚款");
        ((EditText) punish.findViewById(R.id.tv_punish_money)).setText("500");
        ((EditText) punish.findViewById(R.id.edt_punish_desc)).setText("通道堵塞");
        punish.findViewById(R.id.btn_com_operate).performClick();
        // The decision is sent as setGridInspectComplete with manageType 11 and the typed money.
        // resultType 1172 and delayTime 100 are checked too, though the test types neither.
        TestApp.waitUntil("the decision", () -> !backend.getRequests("setGridInspectComplete").isEmpty());
        assertEquals("11", last("setGridInspectComplete", "manageType"));
        assertEquals("500", last("setGridInspectComplete", "money"));
        assertEquals("1172", last("setGridInspectComplete", "resultType"));
        assertEquals("100", last("setGridInspectComplete", "delayTime"));
    }
}
