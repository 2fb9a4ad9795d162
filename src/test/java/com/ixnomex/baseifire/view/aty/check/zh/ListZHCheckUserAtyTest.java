/*
 * Tests the leaf agency's staff screens. One test follows a patroller's detail to the week's
 * records, one record and its deal. The other scans from the staff list, which must pass through a
 * rule picker. The users() helper opens the staff list from the leaf dashboard and checks it was
 * loaded for agency 11, so both tests start from the same screen.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.app.Activity;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListZHCheckUserAtyTest {

    /**
     * leafDashboard overrides the login answer, so it is reset after each test.
     */
    @After
    public void resetLogin() {
        TestApp.backend().setAnswer("login", null);
    }

    /** J15 and J14: a patroller's week of records, one record and its deal. */
    @Test
    public void patrollersRecordIsDealtWith() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity users = users(backend);
        Check.tap(users, "张三");
        Activity user = Check.open(users);
        assertTrue(user instanceof DtlZHCheckUserAty);
        assertEquals("7", last(backend, "getSelfCheckKAgencyUserDetail").getField("targetUserId"));
        // The week-record link opens the record list. The list is requested with searchType 2, and
        // the record summary with the user's id 7.
        Check.tapId(user, R.id.tv_week_record);
        Activity records = Check.open(user);
        assertTrue(records instanceof ListZHCheckPatrolRecordAty);
        assertEquals("2", last(backend, "getSelfCheckKAgencyRecordList").getField("searchType"));
        assertEquals("7", last(backend, "getSelfCheckKAgencyRecordInfo").getField("searchId"));

        Check.tap(records, "2019-05-01 10:00");
        Activity record = Check.open(records);
        assertTrue(record instanceof DtlZHCheckRecordAty);
        assertEquals("9", last(backend, "getSelfCheckKAgencyRecordDetail").getField("recordId"));
        // A description and a photo are both set before submit is tapped.
        Check.tapId(record, R.id.btn_deal);
        Activity deal = Check.open(record);
        ((EditText) deal.findViewById(R.id.edt_check_deal_desc)).setText("已更换压力表");
        Check.tapId(deal, R.id.iv_camera);
        Check.photo(deal);
        Check.tapId(deal, R.id.btn_submit);
        // The deal screen finishing marks the submit as done, and the request must carry record 9.
        TestApp.waitUntil("the deal", deal::isFinishing);
        assertEquals("9", backend.getRequests("submitSelfCheckRecordDeal").get(0).getField("recordId"));
        // The record detail must be requested a second time: returning from the deal reloads the
        // record, and a count of 2 proves it.
        TestApp.waitUntil("the record again", () -> backend.getRequests("getSelfCheckKAgencyRecordDetail").size() == 2);
    }

    /** J16: a point scanned from the staff list asks for the rule; only a valid rule opens the patrol. */
    @Test
    public void scannedPointAsksForTheRuleToPatrolBy() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity users = users(backend);
        Check.scanFromTitle(users, "P-000005");
        Activity pick = Check.open(users);
        assertTrue(pick instanceof ZHCheckPointValidateAty);
        assertEquals("P-000005", last(backend, "getSelfCheckKAgencyQRcodeValidate").getField("qrCode"));
        assertTrue(Check.shows(pick, "1号楼消火栓"));
        // Tapping a rule that does not pass validation must start nothing, so no next activity is
        // queued. Only the second rule opens the patrol, which loads items for ruleId 3.
        Check.tap(pick, "两小时巡查");
        assertTrue(shadowOf(pick).peekNextStartedActivity() == null);
        Check.tap(pick, "日巡查");
        Activity scan = Check.open(pick);
        assertTrue(scan instanceof ZHScanCheckAty);
        assertEquals("3", last(backend, "getCheckReqStaItem").getField("ruleId"));
    }

    /**
     * Opens the staff list from the leaf dashboard and checks its request targets agency 11. The
     * caller passes the backend it connected, because leafDashboard sets the login answer on it.
     */
    private static Activity users(FireManagerService backend) throws Exception {
        Activity dashboard = ZHCheckAgencySituationAtyTest.leafDashboard(backend);
        Check.tap(dashboard, "2\n巡查人员");
        Activity users = Check.open(dashboard);
        assertTrue(users instanceof ListZHCheckUserAty);
        assertEquals("11", last(backend, "getSelfCheckKAgencyUserList").getField("targetAgencyId"));
        return users;
    }
}
