/*
 * Robolectric tests drive the inspection of task 501 from its detail screen. They start the
 * inspection, open the 消防通道 group, answer it and check what the backend recorded. Each test logs
 * in through the @Before method, which also keeps the backend handle whose recorded requests and
 * replaceable answers the assertions use. openForm and answerBlocked build on each other, so tests
 * share one path to an answered form. submittedAnswers returns the answers of the first
 * saveGridInspectResult2 request after checking that it belongs to inspection 501. Other tests
 * cover a record with photos but no answers, a reused form row, and recreating the record screen.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.adapter.mesh.FormAdapter;
import com.ixnomex.commom.FormItemView;
import com.ixnomex.commom.singleinst.FormAnsDatabase;
import com.ixnomex.presenter.model.from.StandardForm;
import com.ixnomex.utils.DateFmtUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 8 and 9: inspecting task 501 with its check table, submitted at once or later from the device. */
@RunWith(RobolectricTestRunner.class)
public class FormAtyTest {
    /**
     * Set anew for each test in login(); tests read the requests it recorded and swap its canned
     * answers.
     */
    private FireManagerService backend;

    @Before
    public void login() {
        backend = TestApp.connect();
        TestApp.login();
    }

    /** Opens the scanned task (as the home scan does), starts its inspection and opens "消防通道". */
    private Activity openForm() {
        Activity task = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), DtlMeshTaskAty.class)
                .putExtra("taskId", 501L).putExtra("byScan", true));
        // Settled before tapping so the detail shows its start button.
        TestApp.settle();
        TestApp.tap(task, task.getString(R.string.mesh_operate_start_inspect));
        // The start tap opens another activity, and follow returns it so later taps reach the form
        // instead of the task detail.
        Activity form = TestApp.follow(task);
        TestApp.settle();
        TestApp.tap(form, "消防通道");
        return form;
    }

    /** Opens the form and answers "堵塞". */
    private Activity answerBlocked() {
        Activity form = openForm();
        TestApp.tap(form, "堵塞");
        return form;
    }

    private String submittedAnswers() {
        // get(0) would throw on an empty list, so the test first waits for at least one submit;
        // only the first one is checked.
        TestApp.waitUntil("the submit", () -> !backend.getRequests("saveGridInspectResult2").isEmpty());
        FireManagerService.Request submit = backend.getRequests("saveGridInspectResult2").get(0);
        // formList holds the answers as JSON text, which is why callers check it with contains
        // instead of parsing it.
        assertEquals("501", submit.getField("inspectId"));
        return submit.getField("formList");
    }

    @Test
    public void dangerAnswerIsSubmittedWithTheReinspectionDate() {
        Activity form = answerBlocked();
        TestApp.tap(form, form.getString(R.string.plan_operate_submit));
        // Submit asks for confirmation first; this second tap accepts it.
        TestApp.tap(form, form.getString(R.string.menu_select_sure));

        assertTrue(submittedAnswers().contains("\"answerId\":1001"));
        // The expected reviewTime is three days after today, formatted with the same utility, so
        // the test holds on any run date.
        Calendar review = DateFmtUtil.addDay(Calendar.getInstance(), 3, false);
        assertEquals(DateFmtUtil.formatSim(review.getTime()),
                backend.getRequests("saveGridInspectResult2").get(0).getField("reviewTime"));
        TestApp.waitUntil("the form to close", form::isFinishing);
        // Once the form closes after a successful submit, the cache count read with 2 must be back
        // to 0.
        assertEquals(0, FormAnsDatabase.getTaskCacheCount(2));
    }

    @Test
    public void answersKeptOnTheDeviceAreSubmittedFromTheSavedList() {
        // Finishing without submitting leaves the answered form kept on the device, which the
        // count of 1 checks.
        answerBlocked().finish();
        assertEquals(1, FormAnsDatabase.getTaskCacheCount(2));

        Activity saved = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), ListSubmitTaskAty.class));
        TestApp.settle();
        saved.findViewById(R.id.image_task_submit).performClick();
        // confirm is given null because this dialog takes no text, unlike the transfer dialog.
        TestApp.confirm(null);
        assertTrue(submittedAnswers().contains("\"answerId\":1001"));
        // The toast is checked only after the cached entry is gone and the looper has settled, so
        // it is the success message and not an earlier one.
        TestApp.waitUntil("the saved form to go", () -> FormAnsDatabase.getTaskCacheCount(2) == 0);
        TestApp.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photosOfARecordWithoutAnswersAreShown() {
        // The record holds a photo of 疏散通道是否畅通 (form 100) and no answer list.
        backend.setAnswer("getGridInspectRecordList", TestApp.data("getGridInspectRecordList")
                .replace("\"answers\": [],", "").replace("\"photos\": {}", "\"photos\": {\"100\": [\"photo_100.jpg\"]}"));
        // The finally block clears the replaced answer, so later tests get the unedited record
        // list even if an assertion fails.
        try {
            Activity form = openForm();
            // The adapter is reached through the first ExpandableListView in the window;
            // getPhotoOfAnswers maps form id 100 to its photo paths.
            FormAdapter adapter = (FormAdapter) ((ExpandableListView) TestApp.find(form.getWindow().getDecorView(),
                    v -> v instanceof ExpandableListView)).getExpandableListAdapter();
            assertEquals(Collections.singletonList("photo_100.jpg"), adapter.getPhotoOfAnswers(false).get(100L));
        } finally {
            backend.setAnswer("getGridInspectRecordList", null);
        }
    }

    /** A row the list reuses for an item without answers reports none of the earlier item's. */
    @Test
    public void reusedRowReportsNoAnswerOfTheEarlierItem() {
        Activity form = openForm();
        ExpandableListView list = (ExpandableListView) TestApp.find(form, v -> v instanceof ExpandableListView);
        FormItemView row = (FormItemView) TestApp.find(form, v -> v instanceof FormItemView);
        FormItemView.FromAnswer blocked = new FormItemView.FromAnswer();
        blocked.answerId = 1001;
        // The same row is bound twice, first to item (0,0) with answer 1001, then to another item
        // with a null answer list, as the list does when it recycles a row.
        row.setFormItem((StandardForm) list.getExpandableListAdapter().getChild(0, 0), 0,
                Collections.singletonList(blocked), false);
        StandardForm next = new StandardForm();
        next.setName("灭火器");
        next.setDisplay(1);
        // An empty answer list rather than null keeps the new item itself valid, so only the
        // leftover answer is under test.
        next.setStandardFormAnswerList(new ArrayList<>());
        row.setFormItem(next, 1, null, false);

        // Fails if the row still reports the 1001 answer it held for the first item.
        assertTrue(row.getAnswers(false, null).isEmpty());
    }

    /** The inspection record of the task stays open, with its form, when the screen is turned. */
    @Test
    public void inspectionRecordStaysOpenWhenTurned() {
        Activity task = TestApp.open(new Intent(RuntimeEnvironment.getApplication(), DtlMeshTaskAty.class).putExtra("taskId", 501L));
        TestApp.settle();
        TestApp.tap(task, task.getString(R.string.mesh_operate_inspect_record));
        // The intent the tap started is built by hand into a FormRecordAty so the test holds its
        // controller and can call recreate, which replays a configuration change such as a turn.
        ActivityController<FormRecordAty> record = Robolectric.buildActivity(FormRecordAty.class, TestApp.nextStarted(task)).setup();
        TestApp.settle();
        record.recreate();
        TestApp.settle();
        // After recreation the record must neither finish itself nor lose the group title.
        assertFalse(record.get().isFinishing());
        assertTrue(TestApp.visibleTexts(record.get()).contains("消防通道"));
    }
}
