/*
 * Exercises the scan-to-patrol screen against the stub backend. A scanned code is validated first,
 * and the validation answer decides what follows: the patrol form, a new scan or the point's
 * detail. The form refuses to submit until a result, a reason and enough photos are given. Two
 * tests put in a canned answer with setAnswer and restore it in a finally block, so a failed
 * assertion still puts the default back.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanCheckAtyTest {

    /** J5: a scanned point is patrolled; the result, a reason and the server's minimum of photos are required. */
    @Test
    public void scannedPointIsPatrolledWithReasonAndPhoto() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity situation = Check.tile(TestApp.login(), 16);
        Check.scanFromTitle(situation, "P-000005");
        Activity scan = Check.open(situation);
        assertTrue(scan instanceof ScanCheckAty);
        // get(0) is the first validation request, so this proves the code from the title scan
        // reached the server unchanged.
        assertEquals("P-000005", backend.getRequests("getSelfCheckSCQRcodeValidate").get(0).getField("qrCode"));
        assertTrue(Check.shows(scan, "[消火栓]1号楼消火栓"));
        Check.tap(scan, scan.getString(R.string.guide_check_standard));
        assertTrue(Check.shows(scan, "压力表指针在绿区"));
        Check.tap(scan, scan.getString(R.string.guide_check_result));

        // Each early submit must leave a toast naming the first missing piece. With nothing chosen
        // it names the result. After disqualified is chosen it names the reason. With the reason
        // and the description set it names the photo minimum of 1.
        Check.tapId(scan, R.id.btn_com_operate);
        assertEquals(scan.getString(R.string.err_select_emtpy_fmt, scan.getString(R.string.check_record_result)), ShadowToast.getTextOfLatestToast());
        Check.tapId(scan, R.id.radio_disqualified);
        Check.tapId(scan, R.id.btn_com_operate);
        assertEquals(scan.getString(R.string.err_select_emtpy_fmt, scan.getString(R.string.check_patrol_reason)), ShadowToast.getTextOfLatestToast());
        Check.tap(scan, "1.压力不足");
        ((EditText) scan.findViewById(R.id.edt_scan_check_describe)).setText("压力表指针偏低");
        Check.tapId(scan, R.id.btn_com_operate);
        assertEquals(scan.getString(R.string.err_count_mix_photo, 1), ShadowToast.getTextOfLatestToast());
        Check.tapId(scan, R.id.iv_camera);
        Check.photo(scan);
        Check.tapId(scan, R.id.btn_com_operate);

        // Saving does not finish before the click returns, so the test polls for the request
        // instead of reading it at once.
        TestApp.waitUntil("the result", () -> !backend.getRequests("saveSelfCheckResult").isEmpty());
        FireManagerService.Request save = backend.getRequests("saveSelfCheckResult").get(0);
        assertEquals("5", save.getField("pointId"));
        // With disqualified chosen above, resultId must be 1.
        assertEquals("1", save.getField("resultId"));
        assertEquals("压力表指针偏低", save.getField("describe"));
        // itemList is JSON text, so the reason tapped above is checked by its id 21 appearing in
        // the string rather than by parsing.
        assertTrue(save.getField("itemList").contains("\"id\":21"));
        // Exactly one file is sent: the photo taken through the camera button.
        assertEquals(1, save.getFiles().size());
        // settle() lets the save answer reach the screen before the dialog's negative button is
        // pressed, which must finish the screen.
        TestApp.settle();
        TestApp.dialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(scan.isFinishing());
    }

    /** A 2xx validation answer offers a new scan; 3xx offers the point's detail instead of the patrol. */
    @Test
    public void validationResultDecidesWhatFollowsTheScan() {
        FireManagerService backend = TestApp.connect();
        // The canned answer is an array whose entries answer the first and second validation in
        // turn: result 201 with its message first, 301 second.
        backend.setAnswer("getSelfCheckSCQRcodeValidate", "[{\"flag\":0,\"msg\":\"未到巡查时间\",\"obj\":{\"result\":201,\"photoNum\":1}},"
                + "{\"flag\":0,\"msg\":\"巡查点已停用\",\"obj\":{\"result\":301,\"photoNum\":1}}]");
        try {
            Activity situation = Check.tile(TestApp.login(), 16);
            Check.scanFromTitle(situation, "P-000005");
            Activity scan = Check.open(situation);
            assertTrue(Check.dialogText().contains("未到巡查时间"));
            // Confirming the 2xx dialog finishes this screen, and the next scan is started from
            // it.
            TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(scan.isFinishing());
            Check.scan(scan, "P-000006");
            Activity rescan = Check.open(scan);
            assertTrue(rescan instanceof ScanCheckAty);
            assertTrue(Check.dialogText().contains("巡查点已停用"));
            // Confirming the 3xx dialog opens the point's detail, looked up by the rescanned code,
            // and no patrol result is saved at all.
            TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
            Activity detail = Check.open(rescan);
            assertTrue(detail instanceof DtlCheckPatrolPointAty);
            assertEquals("P-000006", backend.getRequests("getSelfCheckPointDetail").get(0).getField("qrCode"));
            assertTrue(backend.getRequests("saveSelfCheckResult").isEmpty());
        } finally {
            // Setting null removes the canned answer even when an assertion above has failed.
            backend.setAnswer("getSelfCheckSCQRcodeValidate", null);
        }
    }

    /** A details answer without a point keeps the scanned code, so a new scan still opens the patrol. */
    @Test
    public void rescanAfterDetailsWithoutAPoint() {
        FireManagerService backend = TestApp.connect();
        // A detail answer with a null obj gives the screen no point to show.
        backend.setAnswer("getSelfCheckPointDetail", "{\"flag\":0,\"msg\":\"\",\"obj\":null}");
        try {
            Activity situation = Check.tile(TestApp.login(), 16);
            Check.scanFromTitle(situation, "P-000005");
            Activity scan = Check.open(situation);
            // The first scan leads to exactly one detail request, the one that gets the empty
            // answer.
            assertEquals(1, backend.getRequests("getSelfCheckPointDetail").size());
            Check.scanFromTitle(scan, "P-000006");
            assertTrue(Check.open(scan) instanceof ScanCheckAty);
            // get(1) is the second validation, so the rescanned code, not the first, must be sent.
            assertEquals("P-000006", backend.getRequests("getSelfCheckSCQRcodeValidate").get(1).getField("qrCode"));
        } finally {
            backend.setAnswer("getSelfCheckPointDetail", null);
        }
    }
}
