/*
 * Tests CheckSmallAgencySituationAty as a grid member reaches it through SCheck.tile. Each step
 * taps a view, then checks the screen that opens and the fields of the newest request to a named
 * backend call, read with TestApp.last. The second test submits a feedback one field at a time,
 * reads the toast after each refusal, then waits for the save.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.app.Activity;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;
import com.ixnomex.commom.SelectPhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CheckSmallAgencySituationAtyTest {

    /** J18: a grid member's records by state and period, and the agencies in his care by state. */
    @Test
    public void memberSeesOwnRecordsAndAgencies() throws Exception {
        FireManagerService backend = TestApp.connect();
        // Without the supervisor bits this tile opens CheckSmallAgencySituationAty, while a full
        // login with the same tile reaches CheckSmallSituationAty.
        Activity situation = SCheck.tile(SCheck.MEMBER);
        assertTrue(situation instanceof CheckSmallAgencySituationAty);

        Check.tapId(situation, R.id.tv_scheck_affirm_me);
        Activity records = Check.open(situation);
        assertTrue(records instanceof ListCheckSmallAgencyCheckRecordAty && Check.shows(records, "味美餐馆"));
        // The first load of the list opened from tv_scheck_affirm_me sends searchType 2 and
        // searchCheckRecordType 8. TestApp.last returns the newest request, so each later assert
        // sees the reload caused by the tap just before it.
        assertEquals("2", TestApp.last(backend, "getSelfCheckSAgencyRecordList").getField("searchType"));
        assertEquals("8", TestApp.last(backend, "getSelfCheckSAgencyRecordList").getField("searchCheckRecordType"));
        // Switching to the tab "待处理" reloads the same list with record type 9.
        Check.tap(records, "待处理");
        assertEquals("9", TestApp.last(backend, "getSelfCheckSAgencyRecordList").getField("searchCheckRecordType"));

        Check.tapId(situation, R.id.tv_scheck_year_record);
        Check.open(situation);
        assertEquals("10", TestApp.last(backend, "getSelfCheckSAgencyRecordList").getField("searchCheckRecordType"));
        // The year list starts on January 1, and only the suffix is checked, so the assert holds
        // whatever the current year is.
        assertTrue(TestApp.last(backend, "getSelfCheckSAgencyRecordList").getField("startDate").endsWith("-01-01"));

        Check.tap(situation, "我的场所");
        assertEquals("3", TestApp.last(backend, "getSelfCheckSAgencyInfo").getField("searchType"));
        Check.tapId(situation, R.id.tv_small_hidden_agency_num);
        assertEquals("6", TestApp.last(backend, "getSelfCheckSAgencyList").getField("searchAgencyType"));
        // Agencies without a QR code open their own list with agency type 7, against type 6 for
        // the hidden-danger count just above.
        Check.tapId(situation, R.id.tv_small_not_qrcode);
        assertTrue(Check.open(situation) instanceof ListCheckSmallAgencyAty);
        assertEquals("7", TestApp.last(backend, "getSelfCheckSAgencyList").getField("searchAgencyType"));
    }

    /** J22: a feedback about an unregistered agency needs every field and a photo, and sends the place picked on the map. */
    @Test
    public void feedbackNeedsEveryFieldAndAPhoto() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity situation = SCheck.tile(SCheck.MEMBER);
        Check.tapId(situation, R.id.custom_menu);
        Activity feedback = Check.open(situation);
        assertTrue(feedback instanceof DtlCheckSmallAgencyBindRecordAty);

        Check.tapId(feedback, R.id.btn_submit);
        // Submits are refused in the order name, address, photo. Each refusal is the
        // err_detail_write text formatted with the label of the first empty field.
        assertEquals(feedback.getString(R.string.err_detail_write, feedback.getString(R.string.check_feedback_agency)), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_small_agency_name)).setText("便利店");
        Check.tapId(feedback, R.id.btn_submit);
        assertEquals(feedback.getString(R.string.err_detail_write, feedback.getString(R.string.check_feedback_address)), ShadowToast.getTextOfLatestToast());
        Check.tapId(feedback, R.id.tv_small_agency_address);
        // The address row opens the map picker, and pickPlace takes the first nearby place, whose
        // address and latitude the save request carries below.
        SCheck.pickPlace(feedback);
        ((EditText) feedback.findViewById(R.id.edt_small_feedback_man)).setText("赵六");
        ((EditText) feedback.findViewById(R.id.edt_small_desc)).setText("未办证");
        Check.tapId(feedback, R.id.btn_submit);
        assertEquals(feedback.getString(R.string.err_detail_write, feedback.getString(R.string.check_feedback_photo)), ShadowToast.getTextOfLatestToast());
        ((SelectPhotoView) feedback.findViewById(R.id.photos)).takePhoto();
        Check.photo(feedback);
        Check.tapId(feedback, R.id.btn_submit);

        // The save is sent in the background, so the test waits for it before reading the request.
        TestApp.waitUntil("the feedback", () -> !backend.getRequests("saveSAgencyBindRecord").isEmpty());
        FireManagerService.Request save = TestApp.last(backend, "saveSAgencyBindRecord");
        assertEquals("便利店", save.getField("agencyName"));
        assertEquals("广东省深圳市南山区科苑路15号附近", save.getField("address"));
        assertEquals("22.5405", save.getField("lat"));
        // The mobile is typed nowhere in this test, so the screen fills it itself.
        assertEquals("13800000000", save.getField("mobile"));
        assertEquals(1, save.getFiles().size());
        TestApp.settle();
        assertTrue(feedback.isFinishing());
    }
}
