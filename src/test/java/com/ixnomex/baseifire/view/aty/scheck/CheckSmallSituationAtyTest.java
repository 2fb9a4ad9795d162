/*
 * Tests CheckSmallSituationAty, the overview a full login reaches from tile 65536. Each test taps
 * counts, danger types, agencies and units, then checks the screen opened and the fields of the
 * newest backend request. Answers swapped with setAnswer are reset to null in a finally block, so
 * a swap ends with its test even when an assert fails.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;
import com.ixnomex.baseifire.view.aty.check.DtlCheckQrCodeAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CheckSmallSituationAtyTest {

    /** J17: a supervisor's overview drills down by agency and opens lists by count, by danger type and by leaf. */
    @Test
    public void supervisorDrillsDownToAgenciesAndRecords() {
        FireManagerService backend = TestApp.connect();
        Activity situation = Check.tile(TestApp.login(), 65536);
        assertTrue(situation instanceof CheckSmallSituationAty);
        assertTrue(Check.shows(situation, "城南区消防救援大队"));

        // "12" is a count on the overview, and tapping it lists agencies with searchAgencyType 1.
        Check.tap(situation, "12");
        Activity agencies = Check.open(situation);
        assertTrue(agencies instanceof ListCheckSmallAgencyAty && Check.shows(agencies, "好又多便利店"));
        assertEquals("1", TestApp.last(backend, "getSelfCheckSAgencyList").getField("searchAgencyType"));

        Check.tapId(situation, R.id.tv_check_user);
        Activity hidden = Check.open(situation);
        Check.tap(hidden, "灭火器过期");
        assertTrue(Check.open(hidden) instanceof ListCheckSmallAgencyAty);
        assertEquals("2", TestApp.last(backend, "getSelfCheckSAgencyList").getField("searchType"));
        // A danger type chosen from the list behind tv_check_user lists agencies with searchType 2
        // and agency type 22.
        assertEquals("22", TestApp.last(backend, "getSelfCheckSAgencyList").getField("searchAgencyType"));

        Check.tap(situation, "味美餐馆");
        assertTrue(Check.open(situation) instanceof DtlCheckSmallAgencyRecordAty);
        // The record list is requested by the agency's id, 101, not by its name.
        assertEquals("101", TestApp.last(backend, "getSelfCheckSAgencyRecordList").getField("searchId"));

        Check.tap(situation, "城南街道");
        assertEquals("11", TestApp.last(backend, "getSelfCheckSAgencyStatList").getField("targetAgencyId"));
        // A sub-unit reloads both the stat list and the stat info for unit 11 on the same screen.
        assertEquals("11", TestApp.last(backend, "getSelfCheckSAgencyStatInfo").getField("targetAgencyId"));
        Check.tapId(situation, R.id.custom_icon);
        assertEquals("1", TestApp.last(backend, "getSelfCheckSAgencyStatList").getField("targetAgencyId"));
        // custom_icon steps back up to unit 1 rather than closing the screen.
        assertFalse(situation.isFinishing());
    }

    /** J17 scan: result 100 opens the agency's detail, any other result only shows the server's message. */
    @Test
    public void scanResultDecidesWhetherTheDetailOpens() {
        FireManagerService backend = TestApp.connect();
        Activity situation = Check.tile(TestApp.login(), 65536);
        Check.scanFromTitle(situation, "S-000101");
        Activity detail = Check.open(situation);
        // A code the server validates with result 100 opens the detail, which is then fetched by
        // agency id 101.
        assertTrue(detail instanceof DtlCheckSmallAgencyAty && Check.shows(detail, "92440300MA5F000001"));
        assertEquals("S-000101", TestApp.last(backend, "getSelfCheckSAgencyQRcodeValidate").getField("qrCode"));
        assertEquals("101", TestApp.last(backend, "getSelfCheckSAgencyDetail").getField("targetAgencyId"));

        // Result 201 comes with flag 0, so the call itself succeeds, yet the detail must not open.
        backend.setAnswer("getSelfCheckSAgencyQRcodeValidate", "{\"flag\":0,\"msg\":\"该二维码未绑定场所\",\"obj\":{\"result\":201}}");
        try {
            Check.scanFromTitle(situation, "S-000404");
            assertEquals("该二维码未绑定场所", ShadowToast.getTextOfLatestToast());
            // nextStarted returning null shows the refused scan started no screen.
            assertNull(TestApp.nextStarted(situation));
        } finally {
            backend.setAnswer("getSelfCheckSAgencyQRcodeValidate", null);
        }
    }

    /** J20: an agency's detail opens its records and a record's form; an unbound agency gets its QR code by scan. */
    @Test
    public void agencyDetailRecordsAndQrCode() {
        FireManagerService backend = TestApp.connect();
        Activity situation = Check.tile(TestApp.login(), 65536);
        Check.tap(situation, "12");
        Activity agencies = Check.open(situation);
        Check.tap(agencies, "味美餐馆");
        Activity detail = Check.open(agencies);
        // The detail shows the mobile masked.
        assertTrue(detail instanceof DtlCheckSmallAgencyAty && Check.shows(detail, "139****0000"));

        Check.tapId(detail, R.id.tv_check_overtime);
        Activity records = Check.open(detail);
        // tv_check_overtime lists the agency's records with record type 3.
        assertEquals("3", TestApp.last(backend, "getSelfCheckSAgencyRecordList").getField("searchCheckRecordType"));
        Check.tapId(records, R.id.iv_check_small_qrcode);
        assertTrue(Check.open(records) instanceof DtlCheckQrCodeAty);
        Check.tap(records, "最近检查");
        Activity form = Check.open(records);
        // Opened from a record, the form is read-only with no submit button, and its answers are
        // loaded with the record's task id 501.
        assertTrue(form instanceof FormAty && !Check.shows(form, "提交"));
        assertEquals("501", TestApp.last(backend, "getGridInspectRecordList").getField("taskId"));

        // isBind 0 makes the detail treat the agency as unbound, so its QR icon starts a scan.
        backend.setAnswer("getSelfCheckSAgencyDetail", "{\"flag\":0,\"msg\":\"\",\"obj\":{\"agencyId\":102,\"agencyName\":\"好又多便利店\",\"isBind\":0}}");
        try {
            // The ids sent from here on come from the swapped answer, not from the row's name,
            // hence agency 102 in the bind request below.
            Check.tap(situation, "味美餐馆");
            Activity unbound = Check.open(situation);
            Check.tapId(unbound, R.id.iv_check_small_qrcode);
            Check.scan(unbound, "S-000102");
            // The positive dialog button confirms the bind, after which the success toast shows.
            TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals(unbound.getString(R.string.check_bind_qr_code_success), ShadowToast.getTextOfLatestToast());
            assertEquals("102", TestApp.last(backend, "saveQRCode4SAgency").getField("targetAgencyId"));
            assertEquals("S-000102", TestApp.last(backend, "saveQRCode4SAgency").getField("qrCode"));
        } finally {
            backend.setAnswer("getSelfCheckSAgencyDetail", null);
        }
    }
}
