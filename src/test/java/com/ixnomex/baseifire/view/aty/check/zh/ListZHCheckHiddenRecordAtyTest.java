/*
 * Tests a point's hidden-item list for a user of a leaf agency. The pending tile leads to a point
 * and its open hidden items. From there the deal form and the item's patrol records open. Each
 * step is checked by the id carried in the newest matching backend request.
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
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

import static com.ixnomex.baseifire.view.aty.check.CheckSituationAtyTest.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListZHCheckHiddenRecordAtyTest {

    /**
     * leafDashboard puts in its own login answer, so it is cleared after each test to keep other
     * tests on the default login.
     */
    @After
    public void resetLogin() {
        TestApp.backend().setAnswer("login", null);
    }

    /** J13: a point's open hidden item is dealt with (a description is required); its patrol records open too. */
    @Test
    public void hiddenItemOfAPointIsDealtWith() throws Exception {
        FireManagerService backend = TestApp.connect();
        Activity dashboard = ZHCheckAgencySituationAtyTest.leafDashboard(backend);
        Check.tap(dashboard, "1\n待处理");
        Activity points = Check.open(dashboard);
        Check.tap(points, "1号楼一层大厅");
        Activity hidden = Check.open(points);
        assertTrue(hidden instanceof ListZHCheckHiddenRecordAty);
        assertEquals("5", last(backend, "getSelfCheckKAgencyItemList").getField("searchId"));
        assertTrue(Check.shows(hidden, "压力不足"));

        // tapInRow targets the deal button inside the item's row, which opens the deal form rather
        // than the records.
        Check.tapInRow(hidden, "隐患项目", R.id.btn_zh_check_deal);
        Activity deal = Check.open(hidden);
        assertTrue(deal instanceof ZHCheckDealPointHiddenAty);
        // Submitting with an empty description must be refused with a toast naming the description
        // field.
        Check.tapId(deal, R.id.btn_submit);
        assertEquals(deal.getString(R.string.err_detail_write, deal.getString(R.string.check_deal_result_desc)), ShadowToast.getTextOfLatestToast());
        ((EditText) deal.findViewById(R.id.edt_check_deal_desc)).setText("已整改");
        Check.tapId(deal, R.id.btn_submit);
        // The deal screen finishing marks the submit as done. Only after that is the request read.
        TestApp.waitUntil("the deal", deal::isFinishing);
        FireManagerService.Request save = backend.getRequests("saveSelfCheckKAgencyItemDeal").get(0);
        assertEquals("5", save.getField("pointId"));
        assertEquals("31", save.getField("itemId"));
        assertEquals("已整改", save.getField("describe"));

        // Tapping the row itself opens the item's records. These are searched by type 4 and the
        // same item id 31 that the deal sent.
        Check.tap(hidden, "隐患项目");
        Activity records = Check.open(hidden);
        assertTrue(records instanceof ListZHCheckHiddenPatrolRecordAty);
        assertEquals("4", last(backend, "getSelfCheckKAgencyRecordList").getField("searchType"));
        assertEquals("31", last(backend, "getSelfCheckKAgencyRecordList").getField("searchId"));
    }
}
