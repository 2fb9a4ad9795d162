/*
 * Tests the dashboard a leaf agency user sees, and a patrol made by rule from it. leafDashboard
 * builds that user by rewriting the stub login JSON into a canned login answer. The other test
 * classes in this package also call it, which is why each of them resets the login answer
 * afterwards.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZHCheckAgencySituationAtyTest {

    /** Logs in as a user of a leaf agency (the place itself) and opens the zh tile. */
    static Activity leafDashboard(FireManagerService backend) throws Exception {
        // The path is relative, so it resolves against the working directory, and the bytes are
        // decoded as UTF-8.
        String login = new String(Files.readAllBytes(Paths.get("stubs/backend/data/login.json")), "UTF-8");
        // The replacements match exact text, including the spacing and the comma after the agency
        // id. If the JSON's layout differs, String.replace changes nothing and the login keeps
        // agency 1 and its original name.
        backend.setAnswer("login", login.replace("\"isLeafAgency\": 0", "\"isLeafAgency\": 1")
                .replace("\"agencyId\": 1,", "\"agencyId\": 11,").replace("城南区消防救援大队", "南湖商贸有限公司"));
        return Check.tile(TestApp.login(), 131072);
    }

    @After
    public void resetLogin() {
        TestApp.backend().setAnswer("login", null);
    }

    /** J11: a patrol by rule: the rule's scan button, the point's open hidden items forcing "disqualified", the submit. */
    @Test
    public void patrolByRuleKeepsThePointsOpenHiddenItems() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = leafDashboard(backend);
        assertTrue(dashboard instanceof ZHCheckAgencySituationAty);
        assertEquals("11", last(backend, "getSelfCheckKAgencyStatInfo").getField("targetAgencyId"));
        // The rule label is found by its text prefix because it carries more text after it. That
        // rule must be disabled.
        assertFalse(TestApp.find(dashboard, v -> v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().startsWith("两小时巡查\n(夜间不巡查)")).isEnabled());

        // Tapping a rule before scanning makes the validation carry that rule's id 3.
        Check.tap(dashboard, "日巡查");
        Check.scan(dashboard, "P-000005");
        assertEquals("3", last(backend, "getSelfCheckKAgencyQRcodeValidate").getField("ruleId"));
        Activity scan = Check.open(dashboard);
        assertTrue(scan instanceof ZHScanCheckAty);
        // The point's open hidden items are loaded with searchId 5. Because the point has some,
        // the result comes preset to disqualified and qualified cannot be chosen.
        assertEquals("1", last(backend, "getCheckReqStaItem").getField("itemType"));
        assertEquals("5", last(backend, "getSelfCheckKAgencyItemList").getField("searchId"));
        assertTrue(((RadioButton) scan.findViewById(R.id.radio_disqualified)).isChecked());
        assertFalse(scan.findViewById(R.id.radio_qualified).isEnabled());

        // The result is already forced, so the first missing piece named here is the description,
        // then the photo minimum of 1.
        Check.tapId(scan, R.id.btn_com_operate);
        assertEquals(scan.getString(R.string.err_detail_write, scan.getString(R.string.describe)), ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.edt_scan_check_describe)).setText("压力仍不足");
        Check.tapId(scan, R.id.btn_com_operate);
        assertEquals(scan.getString(R.string.err_count_mix_photo, 1), ShadowToast.getTextOfLatestToast());
        Check.tapId(scan, R.id.iv_camera);
        Check.photo(scan);
        Check.tapId(scan, R.id.btn_com_operate);
        TestApp.waitUntil("the result", () -> !backend.getRequests("saveSelfCheckKAgencyResult").isEmpty());
        FireManagerService.Request save = backend.getRequests("saveSelfCheckKAgencyResult").get(0);
        assertEquals("5", save.getField("pointId"));
        assertEquals("1", save.getField("resultId"));
        // The rule picked on the dashboard travels through to the save request.
        assertEquals("3", save.getField("ruleId"));
        assertTrue(save.getField("itemList").contains("\"id\":21"));
        // settle() lets the save answer arrive before the negative button closes the patrol
        // screen.
        TestApp.settle();
        TestApp.dialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(scan.isFinishing());
    }
}
