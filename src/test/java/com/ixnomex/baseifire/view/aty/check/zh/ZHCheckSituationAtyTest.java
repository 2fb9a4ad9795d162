/*
 * Walks the jurisdiction-level overview for the default login. The hidden-danger count opens the
 * places list. In a place's row, the hidden count opens its hidden points and the row itself opens
 * the place's detail. The right arrow opens the agencies one level down.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.app.Activity;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZHCheckSituationAtyTest {

    /** J10: the zh overview of the jurisdiction, its places with hidden dangers, and one level down. */
    @Test
    public void overviewOpensPlacesWithHiddenDangersAndTheLevelBelow() {
        FireManagerService backend = TestApp.connect();
        Activity situation = Check.tile(TestApp.login(), 131072);
        assertTrue(situation instanceof ZHCheckSituationAty);
        // The default login targets agency 1.
        assertEquals("1", last(backend, "getSelfCheckKAgencySituationInfo").getField("targetAgencyId"));
        assertTrue(Check.shows(situation, "消火栓  1/50.0%"));

        Check.tap(situation, "存在隐患 1");
        Activity places = Check.open(situation);
        assertTrue(places instanceof ListZHCheckAgencyAty);
        assertEquals("6", last(backend, "getSelfCheckKAgencyList").getField("searchCheckAgencyType"));
        // tapInRow hits the hidden-count view inside the row, which opens a different screen than
        // tapping the row's name below.
        Check.tapInRow(places, "南湖商贸有限公司", R.id.tv_hidden_num);
        Activity hiddenPoints = Check.open(places);
        assertTrue(hiddenPoints instanceof ListZHCheckPatrolPointAty);
        assertEquals("11", last(backend, "getSelfCheckPointInfo").getField("searchId"));
        assertTrue(Check.shows(hiddenPoints, "隐患点"));
        Check.tap(places, "南湖商贸有限公司");
        Activity place = Check.open(places);
        assertTrue(place instanceof DtlZHCheckAgencyAty);
        assertEquals("11", last(backend, "getSelfCheckKAgencyDetail").getField("targetAgencyId"));
        assertTrue(Check.shows(place, "91440300MA5XXXXX"));
        // The detail screen requests both the place detail and its rule summary with id 11.
        assertEquals("11", last(backend, "getSelfCheckKAgencyRuleInfo").getField("searchId"));

        // Going one level down starts from the overview again, not from the screens opened above.
        Check.tapId(situation, R.id.iv_check_right);
        Activity below = Check.open(situation);
        assertTrue(below instanceof ListZHCheckDirectlyAgencyAty);
        // The arrow inside a lower agency's row loads that agency's own overview list, with id 12.
        Check.tapInRow(below, "城南街道", R.id.iv_check_right);
        assertEquals("12", last(backend, "getSelfCheckKAgencySituationList").getField("targetAgencyId"));
    }
}
