/*
 * Tests the fire information screens from the category list. A category's guide loads its tabs and
 * notices, and a notice opened there has no manager actions. Release management refuses a return
 * without a reason and sends a status update on consent. "My contributions" loads its own notice
 * query. A second test opens the information screen directly and checks which agency its notice
 * query uses.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListFireStaticAtyTest {

    /** Fire information: a category's tabs and notices (read only), release management (return needs a reason), own contributions. */
    @Test
    public void fireInfoIsBrowsedReleasedAndContributed() {
        FireManagerService backend = TestApp.backend();
        Activity categories = TestApp.tile(TestApp.login(), 1024);
        Screens.click(categories, "火灾警示");
        Activity guide = TestApp.follow(categories);
        // The category click sends listNoticeDict with searchId 11, and the tab shown first then
        // loads listNotice with noticeType 1101.
        assertEquals("11", Taps.request(backend, "listNoticeDict", 1).getField("searchId"));
        assertNotNull(TestApp.text(guide, "案例分析"));
        assertEquals("1101", Taps.request(backend, "listNotice", 1).getField("noticeType"));
        Screens.click(guide, "城南区一商铺电动车充电起火，无人员伤亡");
        Activity read = TestApp.follow(guide);
        // A notice opened from a guide is read only, so its manager bar is gone.
        assertEquals(View.GONE, read.findViewById(R.id.llyt_manager).getVisibility());
        read.finish();
        guide.finish();

        Screens.click(categories, "资讯管理");
        Activity manager = TestApp.follow(categories);
        Screens.click(manager, "发布管理");
        View root = manager.getWindow().getDecorView();
        // The release counts sit inside a pager page that loads later, so the test waits for
        // tv_contribute to appear on the current page before it clicks it.
        TestApp.waitUntil("release counts", () -> Taps.shown(root, R.id.tv_contribute) != null);
        Taps.shown(root, R.id.tv_contribute).performClick();
        Activity release = TestApp.follow(manager);
        Screens.click(release, "城南区一商铺电动车充电起火，无人员伤亡");
        Activity notice = TestApp.follow(release);
        TestApp.waitUntil("manager actions", () -> notice.findViewById(R.id.tv_consent_release).isShown());
        // Confirming a return without a reason must give the err_detail_write toast, formatted
        // with the return-option label, and must send no updateNoticeStatus.
        notice.findViewById(R.id.tv_return_amend).performClick();
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(notice.getString(R.string.err_detail_write, notice.getString(R.string.fire_info_return_option)), Taps.toast());
        assertTrue(backend.getRequests("updateNoticeStatus").isEmpty());
        // Consent, once confirmed, sends status "2" for notice 71, and the notice screen then
        // closes.
        notice.findViewById(R.id.tv_consent_release).performClick();
        TestApp.dialog(DialogInterface.BUTTON_POSITIVE);
        FireManagerService.Request update = Taps.request(backend, "updateNoticeStatus", 1);
        assertEquals("71", update.getField("noticeId"));
        assertEquals("2", update.getField("status"));
        TestApp.waitUntil("done", notice::isFinishing);

        Screens.click(categories, "我的投稿");
        TestApp.follow(categories);
        // The log still holds the earlier listNotice calls from the guide, so the test waits until
        // the latest one carries searchType 4 before it checks that request's status.
        TestApp.waitUntil("contributions", () -> "4".equals(TestApp.last(backend, "listNotice").getField("searchType")));
        assertEquals("1", TestApp.last(backend, "listNotice").getField("status"));
    }

    /** The fire information screen lists the notices of the user's agency under its adverts. */
    @Test
    public void fireInfoScreenListsTheNotices() {
        FireManagerService backend = TestApp.backend();
        TestApp.login();
        // The screen is started with no intent, so the agency in the query cannot come from the
        // caller.
        Activity info = TestApp.start(ListFireInfoAty.class, null);
        TestApp.waitUntil("the notices", () -> TestApp.text(info, "冬季取暖用火用电安全提示") != null);
        // The last listNotice call must use searchId "1".
        assertEquals("1", TestApp.last(backend, "listNotice").getField("searchId"));
    }
}
