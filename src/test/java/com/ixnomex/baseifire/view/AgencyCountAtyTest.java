/*
 * Drives the agency statistics screen opened from a home tile. The test waits for the counts and
 * the pie legend, and checks that the pie has one value per legend entry. It then checks that
 * tapping the key count reloads with searchType 3. Finally, choosing another agency in the chooser
 * must request both the counts and the area counts for that agency's id, with the type chosen
 * before kept.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;
import lecho.lib.hellocharts.view.PieChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AgencyCountAtyTest {

    /** Agency statistics: counts by type, the pie beside its legend, a type tab reloads the charts, another agency reloads everything. */
    @Test
    public void countsFollowTheTypeAndTheChosenAgency() {
        FireManagerService backend = TestApp.backend();
        Activity count = TestApp.tile(TestApp.login(), 1048576);
        TextView key = count.findViewById(R.id.tv_key_agency);
        // The key count's text starts with 31 once the counts have loaded.
        TestApp.waitUntil("counts", () -> key.getText().toString().startsWith("31"));
        // All whitespace is removed before comparing, so spacing or line breaks between the number
        // and its label don't affect the check.
        assertEquals("128单位总数", ((TextView) count.findViewById(R.id.tv_agency_count)).getText().toString().replaceAll("\\s", ""));
        LinearLayout legend = count.findViewById(R.id.llyt_pie);
        TestApp.waitUntil("pie legend", () -> legend.getChildAt(0) instanceof TextView);
        PieChartView pie = count.findViewById(R.id.pie_chart);
        assertTrue("pie chart on screen", pie != null && pie.isShown());
        // The legend and the pie come from the same data: one legend child per pie value.
        assertEquals(legend.getChildCount(), pie.getPieChartData().getValues().size());
        key.performClick();
        Taps.request(backend, "listAgencyTradeCount", "searchType", "3");

        count.findViewById(R.id.iv_right).performClick();
        Activity choose = TestApp.follow(count);
        Screens.click(choose, "城南区滨河街道");
        Taps.request(backend, "getAgencyCountInfo", "targetAgencyId", "14");
        // The area-count request for the new agency keeps searchType 3, the value the key tap set
        // earlier.
        assertEquals("3", Taps.request(backend, "listAgencyAreaCount", "targetAgencyId", "14").getField("searchType"));
    }
}
