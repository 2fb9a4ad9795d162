/*
 * Tests the inspection form FormAty as a grid member reaches it, by scan or from a record list.
 * Answers given on the form are kept on the device across a close and a reopen until submit, which
 * sends the result and then the photo. A refused submit leaves the form open, and a record's
 * buttonPermission decides which deal buttons show. Backend answers swapped in a test are reset in
 * a finally block.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;
import com.ixnomex.commom.singleinst.FormAnsDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class FormAtyTest {

    /**
     * A canned answer list with one answer, 1001, and no photos, used by the record screens of the
     * third test.
     */
    private static final String ANSWERED = "{\"flag\":0,\"msg\":\"\",\"obj\":{\"answers\":[{\"standardFormsId\":10,\"standardFormId\":100,\"standardFormAnswerId\":1001}],\"photos\":{}}}";

    /** J21: a scanned agency is inspected with the standard form; answers are kept on the device until submitted with photos. */
    @Test
    public void scannedAgencyIsInspectedWithTheForm() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity situation = SCheck.tile(SCheck.MEMBER);
        // For a member, scanning an agency's code opens the form directly.
        Check.scanFromTitle(situation, "S-000101");
        Activity form = Check.open(situation);
        assertTrue(form instanceof FormAty && Check.shows(form, "味美餐馆"));

        Check.tap(form, "提交");
        // Submitting with an item unanswered is refused with err_table_nofinish.
        assertEquals(form.getString(R.string.err_table_nofinish, 1, 1), ShadowToast.getTextOfLatestToast());
        Check.tap(form, "堵塞");
        Check.tapId(form, R.id.btn_form_take_photo);
        Check.photo(form);
        // The form is closed without submit, and the reopened form below must show the answer
        // again.
        form.finish();
        Check.scanFromTitle(situation, "S-000101");
        form = Check.open(situation);
        Check.tap(form, "消防通道");
        // After expanding 消防通道, the 堵塞 box is still checked because the answer was kept on the
        // device.
        assertTrue(((CheckBox) TestApp.find(form, v -> v instanceof CheckBox && "堵塞".contentEquals(((CheckBox) v).getText()))).isChecked());

        Check.tap(form, "提交");
        assertTrue(Check.shows(form, form.getString(R.string.count_danger)));
        Check.tapId(form, R.id.tv_form_result_confirm);
        // The photo request carries inspectId 701, which no request in the test sends, so it
        // follows the result save, and waiting for it covers both.
        TestApp.waitUntil("the photo", () -> !backend.getRequests("savePhoto4GridInspect").isEmpty());
        FireManagerService.Request save = backend.getRequests("saveSAgencyInspectResult").get(0);
        assertEquals("101", save.getField("targetAgencyId"));
        assertEquals("3", save.getField("tableId"));
        // answerList is JSON text, and the check looks only for the chosen answer's id.
        assertTrue(save.getField("answerList").contains("\"standardFormAnswerId\":1001"));
        FireManagerService.Request photo = backend.getRequests("savePhoto4GridInspect").get(0);
        assertEquals("701", photo.getField("inspectId"));
        assertEquals(1, photo.getFiles().size());
        TestApp.settle();
        assertTrue(form.isFinishing());
    }

    /** J21: a submit the server rejects, with no record id, keeps the form open and says so. */
    @Test
    public void rejectedSubmitKeepsTheFormOpen() throws Exception {
        FireManagerService backend = TestApp.connect();
        // flag -1 with no obj gives the form no record id to continue with.
        backend.setAnswer("saveSAgencyInspectResult", "{\"flag\":-1,\"msg\":\"\"}");
        try {
            Activity situation = SCheck.tile(SCheck.MEMBER);
            Check.scanFromTitle(situation, "S-000101");
            Activity form = Check.open(situation);
            // Answers may already be kept on the device from an earlier case, so the item is
            // expanded and the box ticked only when needed.
            if (!Check.shows(form, "堵塞")) {
                Check.tap(form, "消防通道");
            }
            CheckBox blocked = (CheckBox) TestApp.find(form, v -> v instanceof CheckBox && "堵塞".contentEquals(((CheckBox) v).getText()));
            if (!blocked.isChecked()) {
                Check.tap(form, "堵塞");
            }
            Check.tap(form, "提交");
            Check.tapId(form, R.id.tv_form_result_confirm);
            // The refusal comes back in the background, so the test waits for the
            // err_task_submit_failed toast.
            TestApp.waitUntil("the refusal", () -> form.getString(R.string.err_task_submit_failed).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(form.isFinishing());
        } finally {
            backend.setAnswer("saveSAgencyInspectResult", null);
            // The refused answers stay on the device; they are removed so the other cases start clean.
            for (FormAnsDatabase.TaskCache cache : FormAnsDatabase.getTashCache(2)) {
                FormAnsDatabase.removeTask(cache.inspectId, cache.inspectTime);
            }
        }
    }

    /** J21 view, hidden-item and deal modes: a record's buttons follow its permission mask, and a confirmed one sends its deal type. */
    @Test
    public void dealButtonsFollowTheRecordsPermission() throws Exception {
        FireManagerService backend = TestApp.connect();
        // There are two records: 502 awaits confirmation with buttonPermission 1024, and 503 is
        // confirmed with 0.
        backend.setAnswer("getGridInspectRecordList", ANSWERED);
        backend.setAnswer("getSelfCheckSAgencyRecordList", "{\"flag\":0,\"msg\":\"\",\"obj\":["
                + "{\"recordId\":502,\"agencyId\":101,\"agencyName\":\"味美餐馆\",\"checkStatus\":\"待确认\",\"dLevel\":1,\"dangerCommonCount\":1,\"buttonPermission\":1024,\"tableId\":3,\"tableVersion\":1},"
                + "{\"recordId\":503,\"agencyId\":102,\"agencyName\":\"好又多便利店\",\"checkStatus\":\"已确认\",\"dLevel\":1,\"buttonPermission\":0,\"tableId\":3,\"tableVersion\":1}]}");
        try {
            Activity situation = SCheck.tile(SCheck.MEMBER);
            Check.tapId(situation, R.id.tv_scheck_affirm_me);
            Activity records = Check.open(situation);
            Check.tap(records, "已确认");
            Activity view = Check.open(records);
            // Record 503, with permission 0, opens read-only without submit or reject, and its
            // answers load with task id 503.
            assertFalse(Check.shows(view, "提交") || Check.shows(view, "驳回"));
            assertEquals("503", backend.getRequests("getGridInspectRecordList").get(0).getField("taskId"));

            Check.tap(records, "一般 1");
            assertTrue(Check.shows(Check.open(records), records.getString(R.string.check_table_hidden)));
            // A record's danger count opens the hidden-item mode, which loads answers with
            // inspectRecordType 2.
            assertEquals("2", backend.getRequests("getGridInspectRecordList").get(1).getField("inspectRecordType"));

            Check.tap(records, "待确认");
            Activity deal = Check.open(records);
            // Mask 1024 shows reject but neither confirm nor delete.
            assertFalse(Check.shows(deal, "确认") || Check.shows(deal, "删除"));
            Check.tap(deal, "驳回");
            TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
            FireManagerService.Request handle = backend.getRequests("handleSelfCheckSAgencyRecord").get(0);
            assertEquals("502", handle.getField("recordId"));
            // Rejecting sends handleSelfCheckSAgencyRecord with manageType 2 for record 502 and
            // closes the screen.
            assertEquals("2", handle.getField("manageType"));
            assertTrue(deal.isFinishing());
        } finally {
            backend.setAnswer("getGridInspectRecordList", null);
            backend.setAnswer("getSelfCheckSAgencyRecordList", null);
        }
    }
}
