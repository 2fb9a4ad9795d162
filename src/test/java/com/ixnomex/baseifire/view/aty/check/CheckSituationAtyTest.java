/*
 * Robolectric test that walks the jurisdiction overview from home tile 16 down into a sub-agency,
 * back up, then through a count into an agency's details and its hidden points. After each step it
 * reads the newest recorded request of a backend call through last, which the other self-check
 * tests import as well.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.app.Activity;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckSituationAtyTest {

    /** J1: the jurisdiction overview drills into a sub-agency and back, and a count opens the agencies it counts. */
    @Test
    public void overviewDrillsDownAndOpensTheCountedAgencies() {
        FireManagerService backend = TestApp.connect();
        Activity situation = Check.tile(TestApp.login(), 16);
        assertTrue(situation instanceof CheckSituationAty);
        assertTrue(Check.shows(situation, "城南区消防救援大队"));

        // Tapping the sub-agency 城南街道 reloads both its agency list and its totals for agency 12.
        Check.tap(situation, "城南街道");
        List<FireManagerService.Request> stats = backend.getRequests("getSelfCheckAgencyStatList");
        assertEquals("12", stats.get(stats.size() - 1).getField("targetAgencyId"));
        assertEquals("12", last(backend, "getSelfCheckAgencyStatInfo").getField("targetAgencyId"));
        // The title icon goes back up to agency 1 and leaves the screen open rather than closing
        // it.
        Check.tapId(situation, R.id.custom_icon);
        assertEquals("1", last(backend, "getSelfCheckAgencyStatInfo").getField("targetAgencyId"));
        assertTrue(!situation.isFinishing());

        // "0 未开展" is not a link; "1 不合格" opens the disqualified agencies
        Check.tap(situation, "0\n未开展");
        // Zero counts start no screen; the click on tv_hidden_num below opens the agency list
        // filtered with type 3.
        assertNull(shadowOf(situation).getNextStartedActivity());
        ((TextView) situation.findViewById(R.id.tv_hidden_num)).performClick();
        Activity agencies = Check.open(situation);
        assertTrue(agencies instanceof ListCheckAgencyAty);
        assertEquals("3", last(backend, "getSelfCheckAgencyList").getField("searchCheckAgencyType"));

        Check.tap(agencies, "南湖商贸有限公司");
        Activity agency = Check.open(agencies);
        assertTrue(agency instanceof DtlCheckAgencyAty);
        assertEquals("11", last(backend, "getSelfCheckAgencyDetail").getField("targetAgencyId"));
        // Agency 11's detail shows its credit code 91440300MA5XXXXX.
        assertTrue(Check.shows(agency, "91440300MA5XXXXX"));

        // the agency's disqualified points come with the count header of hidden points
        ((TextView) agencies.findViewById(R.id.tv_hidden_num)).performClick();
        Activity points = Check.open(agencies);
        assertEquals("11", last(backend, "getSelfCheckPointInfo").getField("searchId"));
        assertTrue(Check.shows(points, "隐患点"));
        Check.tap(points, "1\n一般隐患");
        // The 一般隐患 count filters the point list with searchCheckPointType 4.
        assertEquals("4", last(backend, "getSelfCheckPointList").getField("searchCheckPointType"));
    }

    /**
     * Returns the newest recorded request of the named call; with none recorded get(-1) fails.
     */
    public static FireManagerService.Request last(FireManagerService backend, String name) {
        List<FireManagerService.Request> list = backend.getRequests(name);
        return list.get(list.size() - 1);
    }
}
