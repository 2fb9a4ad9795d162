/*
 * Robolectric tests of an agency's self-check dashboard, reached through dashboard(), which logs
 * in, opens home tile 16 and taps 南湖商贸有限公司 in the overview. Each test then taps through counts,
 * tabs and rows and reads the newest recorded request of a backend call through
 * CheckSituationAtyTest.last, so the asserted fields belong to the latest load. Tap texts such as
 * "4\n巡查点" are a count above its label, and Check.tap matches them by prefix.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.app.Activity;

import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Lays the screens out at 360 by 640 dp with xhdpi density and native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CheckPointSituationAtyTest {

    /** J2: a leaf agency of the overview opens its dashboard of points and records. */
    @Test
    public void dashboardShowsTheAgencysPointsAndRecords() {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = dashboard();
        assertTrue(dashboard instanceof CheckPointSituationAty);
        // Agency 11 is 南湖商贸有限公司; both its totals and its point statistics are loaded for it.
        assertEquals("11", last(backend, "getSelfCheckAgencyStatInfo").getField("targetAgencyId"));
        assertEquals("11", last(backend, "getSelfCheckPointStatList").getField("targetAgencyId"));
        assertTrue(Check.shows(dashboard, "待巡查"));
        // Switching to the records tab loads the record statistics for the same agency, with 66%
        // among them.
        Check.tap(dashboard, "巡查记录");
        assertEquals("11", last(backend, "getSelfCheckRecordStatList").getField("searchId"));
        assertTrue(Check.shows(dashboard, "66%"));

        // The first tap switches back to the points tab; only then is the count cell of four
        // points visible for the second tap.
        Check.tap(dashboard, "巡查点");
        Check.tap(dashboard, "4\n巡查点");
        Activity points = Check.open(dashboard);
        assertTrue(points instanceof ListCheckPatrolPointAty);
        // The points count opens the point list filtered with searchType 1, and 1号楼一层大厅 opens
        // point 5.
        assertEquals("1", last(backend, "getSelfCheckPointList").getField("searchType"));
        Check.tap(points, "1号楼一层大厅");
        Activity point = Check.open(points);
        assertTrue(point instanceof DtlCheckPatrolPointAty);
        assertEquals("5", last(backend, "getSelfCheckPointDetail").getField("pointId"));
    }

    /** J6: a disqualified record waiting to be dealt with is handled with a description and a photo. */
    @Test
    public void recordNeedingDealIsHandled() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = dashboard();
        // The single record waiting for a deal opens the record list filtered with type 7.
        Check.tap(dashboard, "1\n待处理");
        Activity records = Check.open(dashboard);
        assertTrue(records instanceof ListCheckPatrolRecordAty);
        assertEquals("7", last(backend, "getSelfCheckRecordList").getField("searchCheckRecordType"));
        Check.tap(records, "2019-05-01 10:00");
        Activity record = Check.open(records);
        assertTrue(record instanceof DtlCheckRecordAty);
        assertTrue(Check.shows(record, "压力不足"));

        Check.tapId(record, R.id.btn_deal);
        Activity deal = Check.open(record);
        // Submitting empty is refused for the missing description first, then, once it is filled,
        // for the missing annex.
        Check.tapId(deal, R.id.btn_submit);
        assertEquals(deal.getString(R.string.err_detail_write, deal.getString(R.string.check_deal_result_desc)), ShadowToast.getTextOfLatestToast());
        ((EditText) deal.findViewById(R.id.edt_check_deal_desc)).setText("已更换压力表");
        Check.tapId(deal, R.id.btn_submit);
        assertEquals(deal.getString(R.string.err_detail_write, deal.getString(R.string.check_dtl_annex)), ShadowToast.getTextOfLatestToast());
        // The camera button starts the picker, and Check.photo answers it with a three-byte image
        // file.
        Check.tapId(deal, R.id.iv_camera);
        Check.photo(deal);
        Check.tapId(deal, R.id.btn_submit);
        TestApp.waitUntil("the deal", () -> deal.isFinishing());
        FireManagerService.Request submit = backend.getRequests("submitSelfCheckRecordDeal").get(0);
        assertEquals("9", submit.getField("recordId"));
        assertEquals("已更换压力表", submit.getField("describe"));
        // The deal for record 9 carries the description and exactly one uploaded file.
        assertEquals(1, submit.getFiles().size());
        // A second detail request shows the record is reloaded after the deal, on top of the load
        // when it was opened.
        TestApp.waitUntil("the record again", () -> backend.getRequests("getSelfCheckRecordDetail").size() == 2);
    }

    /** The agency name is tapped while the agency's totals could not be loaded. */
    @Test
    public void agencyNameTappedWithoutTotalsOpensNothing() {
        FireManagerService backend = TestApp.connect();
        // The totals call answers with no data for this test and is restored in finally.
        backend.setAnswer("getSelfCheckAgencyStatInfo", FireManagerService.NO_DATA_ANSWER);
        try {
            Activity dashboard = dashboard();
            // Waiting for the request and then settling lets the failed answer be handled before
            // the name is tapped.
            TestApp.waitUntil("the totals", () -> !backend.getRequests("getSelfCheckAgencyStatInfo").isEmpty());
            TestApp.settle();
            Check.tapId(dashboard, R.id.tv_check_agency_name);
            // With no totals loaded, tapping the agency name must start no screen at all.
            assertNull(TestApp.nextStarted(dashboard));
        } finally {
            backend.setAnswer("getSelfCheckAgencyStatInfo", null);
        }
    }

    /**
     * Tile 16 is the function bit passed to Check.tile; the agency is tapped by name in the
     * overview that opens.
     */
    private static Activity dashboard() {
        Activity situation = Check.tile(TestApp.login(), 16);
        Check.tap(situation, "南湖商贸有限公司");
        return Check.open(situation);
    }
}
