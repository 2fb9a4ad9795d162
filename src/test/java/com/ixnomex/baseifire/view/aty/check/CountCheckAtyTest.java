/*
 * Robolectric test that opens the self-check report from the home's statistics tab for agency 1,
 * picks 南湖商贸有限公司 in the agency picker and checks that the report reloads for agency 11 and shows
 * its name.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.app.Activity;
import android.content.Intent;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountCheckAtyTest {

    /** J9: the statistics tab opens the self-check report, which follows the agency picked for it. */
    @Test
    public void reportFollowsThePickedAgency() {
        FireManagerService backend = TestApp.connect();
        Activity main = TestApp.login();
        // main_guide3 switches the home to the statistics tab, which holds the self-check entry.
        Check.tapId(main, R.id.main_guide3);
        Check.tap(main, main.getString(R.string.block_chkself_major));
        Activity count = Check.open(main);
        assertTrue(count instanceof CountCheckAty);
        assertEquals("1", last(backend, "getCheckReport").getField("agencyId"));
        assertTrue(Check.shows(count, "合格"));

        Check.tap(count, count.getString(R.string.menu_select_agency));
        // The request intent is peeked before Check.open follows it, because receiveResult needs
        // that same intent.
        Intent request = shadowOf(count).peekNextStartedActivityForResult().intent;
        Activity agencies = Check.open(count);
        Check.tap(agencies, "南湖商贸有限公司");
        // Tapping an agency finishes the picker with its result; Robolectric does not route it
        // back, so it is delivered by hand.
        assertTrue(agencies.isFinishing());
        shadowOf(count).receiveResult(request, shadowOf(agencies).getResultCode(), shadowOf(agencies).getResultIntent());
        TestApp.waitUntil("the agency's report", () -> "11".equals(last(backend, "getCheckReport").getField("agencyId")));
        assertTrue(Check.shows(count, "南湖商贸有限公司"));
    }
}
