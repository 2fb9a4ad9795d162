/*
 * Covers the leaf agency's rule and point screens. In a rule's point list, an unbound point is
 * bound to a scanned code and another point's position is edited. Scans started from point lists
 * send the list's rule id, or 0 when the list has none; with 0 a rule picker opens instead of the
 * patrol. Each step is checked through the newest request the screen sent to the stub backend.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.app.Activity;
import android.content.DialogInterface;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListZHCheckPatrolPointAtyTest {

    /**
     * leafDashboard overrides the login answer, and this puts the default back for the next test.
     */
    @After
    public void resetLogin() {
        TestApp.backend().setAnswer("login", null);
    }

    /** J12: a rule's points: an unbound point gets a scanned QR code, another point's details are edited. */
    @Test
    public void rulePointsAreBoundAndEdited() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = ZHCheckAgencySituationAtyTest.leafDashboard(backend);
        Check.tap(dashboard, "1/2");
        Activity rule = Check.open(dashboard);
        assertTrue(rule instanceof ZHCheckPointSituationAty);
        assertEquals(android.view.View.VISIBLE, rule.findViewById(R.id.custom_menu).getVisibility());
        // The first tap only loads the rule's point statistics, checked by ruleId 3. The second
        // tap, on the count cell, opens the point list.
        Check.tap(rule, "巡查点");
        assertEquals("3", last(backend, "getSelfCheckKAgencyPointStatList").getField("ruleId"));
        Check.tap(rule, "4\n巡查点");
        Activity points = Check.open(rule);
        assertTrue(points instanceof ListZHCheckPatrolPointAty);
        assertEquals("3", last(backend, "getSelfCheckKAgencyPointList").getField("ruleId"));

        // The QR icon in the unbound point's row starts a scan. The confirm dialog must be
        // accepted before the binding request is sent, which is why the test waits for it.
        Check.tapInRow(points, "2号楼二层东侧", R.id.iv_qr_code);
        Check.scan(points, "P-000006");
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        TestApp.waitUntil("the binding", () -> !backend.getRequests("saveQRCode4CheckPoint").isEmpty());
        assertEquals("6", backend.getRequests("saveQRCode4CheckPoint").get(0).getField("pointId"));

        Check.tap(points, "1号楼一层大厅");
        Activity point = Check.open(points);
        assertTrue(point instanceof DtlZHCheckPatrolPointAty);
        assertEquals("5", last(backend, "getSelfCheckKAgencyPointDetail").getField("pointId"));
        // The same custom_menu id opens the editor on the detail screen and saves on the edit
        // screen.
        Check.tapId(point, R.id.custom_menu);
        Activity edit = Check.open(point);
        ((EditText) edit.findViewById(R.id.check_dtl_point_position)).setText("1号楼一层东门");
        Check.tapId(edit, R.id.custom_menu);
        // Saving does not finish before the click returns, so the test polls until the edit
        // request has been recorded.
        TestApp.waitUntil("the edit", () -> !backend.getRequests("saveCheckPoint").isEmpty());
        assertEquals("5", backend.getRequests("saveCheckPoint").get(0).getField("pointId"));
        assertEquals("1号楼一层东门", backend.getRequests("saveCheckPoint").get(0).getField("position"));
    }

    /** J12: the rule's need-patrol list scans for its rule; a list opened without a rule lets the user pick one. */
    @Test
    public void scanFromAPointListGoesByTheListsRuleOrAsksForOne() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = ZHCheckAgencySituationAtyTest.leafDashboard(backend);
        Check.tap(dashboard, "2\n待巡查");
        Activity needPatrol = Check.open(dashboard);
        // The need-patrol list asks for points with searchCheckPointType 6.
        assertEquals("6", last(backend, "getSelfCheckKAgencyPointList").getField("searchCheckPointType"));
        Check.scanFromTitle(needPatrol, "P-000005");
        // The validation already carries the list's rule id 3 before any screen opens. The patrol
        // then loads that same rule's items.
        assertEquals("3", last(backend, "getSelfCheckKAgencyQRcodeValidate").getField("ruleId"));
        Activity scan = Check.open(needPatrol);
        assertTrue(scan instanceof ZHScanCheckAty);
        assertEquals("3", last(backend, "getCheckReqStaItem").getField("ruleId"));

        // the place's disqualified points come without a rule (the title bar keeps its scan button hidden there)
        Check.tap(dashboard, "1\n不合格点");
        Activity disqualified = Check.open(dashboard);
        Check.scanFromTitle(disqualified, "P-000005");
        Activity pick = Check.open(disqualified);
        assertTrue(pick instanceof ZHCheckPointValidateAty);
        // Without a rule the validation sends ruleId 0, and the picker opens instead of the
        // patrol.
        assertEquals("0", last(backend, "getSelfCheckKAgencyQRcodeValidate").getField("ruleId"));
    }
}
