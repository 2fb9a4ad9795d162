/*
 * Tests the inspector's task list ListSuperviseTaskAty and the record screen behind an agency row.
 * openTasks waits for the sample agency to show, because the list loads in the background.
 * submitToast clears the toast shadow before clicking submit, so the text it returns belongs to
 * that click alone, or is null when no toast shows.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.app.Activity;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;
import com.ixnomex.commom.SelectPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An inspector (business permission 4): the plan's agencies to check, and recording one check. */
@RunWith(RobolectricTestRunner.class)
public class ListSuperviseTaskAtyTest {

    private static Activity openTasks() {
        Activity tasks = TestApp.openTile("0,1,0,4", 1);
        TestApp.waitUntil("the agencies to check", () -> TestApp.visibleTexts(tasks).contains("城南火锅店"));
        return tasks;
    }

    private static String submitToast(Activity record) {
        ShadowToast.reset();
        PlanSteps.click(record, record.getString(R.string.text_submit));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theInspectorSeesThePlanFiguresAndItsAgencies() {
        FireManagerService backend = TestApp.connect();
        Activity tasks = openTasks();
        assertTrue(tasks instanceof ListSuperviseTaskAty);
        assertTrue(TestApp.visibleTexts(tasks).contains(tasks.getString(R.string.supervise_plan_detail_plan_check_time)
                + "2019-01-01～2019-12-31"));
        // get(0) is the first list request, the one that filled the task list.
        FireManagerService.Request list = backend.getRequests("listSuperviseInspectRecord").get(0);
        assertEquals("7", list.getField("searchId"));
        assertEquals("3", list.getField("searchType"));
        assertEquals("2", list.getField("searchRecordType"));
    }

    @Test
    public void aCheckNeedsADescriptionAndAPhotoThenItIsSubmitted() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity tasks = openTasks();
        PlanSteps.click(tasks, "城南火锅店");
        Activity record = TestApp.follow(tasks);
        TestApp.waitUntil("the record", () -> TestApp.visibleTexts(record).contains(record.getString(R.string.text_submit)));
        // The record is loaded by the id 101 of the row tapped.
        assertEquals("101", backend.getRequests("getSuperviseInspectRecord").get(0).getField("searchId"));

        record.findViewById(R.id.tv_check_result).performClick();
        TestApp.follow(record);
        // The history screen lists again, so the list request count reaches 2. get(1) is the
        // history's request, sent with searchId 5, searchType 2 and record type 1.
        TestApp.waitUntil("the history", () -> backend.getRequests("listSuperviseInspectRecord").size() == 2);
        FireManagerService.Request history = backend.getRequests("listSuperviseInspectRecord").get(1);
        assertEquals("5", history.getField("searchId"));
        assertEquals("2", history.getField("searchType"));
        assertEquals("1", history.getField("searchRecordType"));

        assertEquals(record.getString(R.string.err_detail_write, record.getString(R.string.danger_handle_describe)),
                submitToast(record));
        ((EditText) record.findViewById(R.id.tv_desc)).setText("消防通道畅通");
        // The description is checked first and the attachment second, so filling only the
        // description moves the refusal on.
        assertEquals(record.getString(R.string.err_detail_select, record.getString(R.string.todo_accessory)),
                submitToast(record));
        ((SelectPhotoView) record.findViewById(R.id.photo_view)).pickPhotos(Collections.singletonList(TestApp.photo(record)));
        submitToast(record);
        // Submit uploads the photo and then sends the record, both in the background, so the test
        // waits for the screen to close.
        TestApp.waitUntil("the submit", record::isFinishing);
        assertEquals(1, backend.getRequests("uploadImage").get(0).getFiles().size());
        FireManagerService.Request submit = backend.getRequests("submitSuperviseInspectRecord").get(0);
        assertEquals("101", submit.getField("recordId"));
        assertEquals("消防通道畅通", submit.getField("describe"));
        // photos holds the address the fake upload answered with, not the local file.
        assertEquals("http://127.0.0.1/photo/upload.jpg", submit.getField("photos"));
        // A third list request shows the task list reloads once the record closes.
        TestApp.waitUntil("the list reloaded", () -> backend.getRequests("listSuperviseInspectRecord").size() == 3);
    }
}
