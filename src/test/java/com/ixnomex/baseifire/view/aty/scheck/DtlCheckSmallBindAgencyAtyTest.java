/*
 * Tests how a manager handles a feedback about an unregistered agency. Rejecting without a reason
 * is refused on the device. Checking it against an agency leads to a bind screen, whose save sends
 * handleSAgencyBindRecord with the place picked on the map.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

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
public class DtlCheckSmallBindAgencyAtyTest {

    /** J22: a manager rejects a feedback only with a reason, or checks it against an agency and saves the agency with a new place. */
    @Test
    public void feedbackIsRejectedOrCheckedAgainstAnAgency() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity situation = SCheck.tile(SCheck.MANAGER);
        Check.tapId(situation, R.id.tv_small_agency_not_bind_agency);
        Activity feedbacks = Check.open(situation);
        Check.tap(feedbacks, "小场所 : 便利店");
        Activity feedback = Check.open(feedbacks);
        // The feedback screen shows the three buttons 撤销, 驳回 and 核查.
        assertTrue(Check.shows(feedback, "撤销") && Check.shows(feedback, "驳回") && Check.shows(feedback, "核查"));

        Check.tapId(feedback, R.id.btn_reject);
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(feedback.getString(R.string.err_detail_write, feedback.getString(R.string.check_feedback_reject_desc)), ShadowToast.getTextOfLatestToast());
        // Confirming the reject dialog with an empty reason shows a toast and records no handle
        // request.
        assertTrue(backend.getRequests("handleSAgencyBindRecord").isEmpty());

        Check.tapId(feedback, R.id.btn_inspect);
        Activity agencies = Check.open(feedback);
        // Checking searches agencies by the feedback's agency name.
        assertEquals("便利店", TestApp.last(backend, "getSelfCheckSAgencyList").getField("searchKey"));
        Check.tap(agencies, "王五 / 139");
        Activity bind = Check.open(agencies);
        Check.tapId(bind, R.id.tv_small_agency_address);
        SCheck.pickPlace(bind);
        assertEquals("广东省深圳市南山区科苑路15号附近", ((TextView) bind.findViewById(R.id.tv_small_agency_address)).getText().toString());
        Check.tapId(bind, R.id.custom_menu);
        // A picked place alone is not enough, and the save is refused with
        // err_scheck_inspect_agency.
        assertEquals(bind.getString(R.string.err_scheck_inspect_agency), ShadowToast.getTextOfLatestToast());
        // Only this copy tap lies between the refused save and the accepted one, and the saved
        // mobile, 13700000000, is typed nowhere in the test.
        Check.tapId(bind, R.id.iv_agency_mobile_copy);
        Check.tapId(bind, R.id.custom_menu);

        FireManagerService.Request handle = backend.getRequests("handleSAgencyBindRecord").get(0);
        assertEquals("1", handle.getField("manageType"));
        assertEquals("601", handle.getField("recordId"));
        // The check sends manageType 1 with the feedback 601 and the chosen agency 101.
        assertEquals("101", handle.getField("targetAgencyId"));
        assertEquals("广东省深圳市南山区科苑路15号附近", handle.getField("address"));
        assertEquals("22.5405", handle.getField("lat"));
        assertEquals("13700000000", handle.getField("mobile"));
        // A successful save closes the bind screen and the agency list behind it.
        assertTrue(bind.isFinishing() && agencies.isFinishing());
    }
}
