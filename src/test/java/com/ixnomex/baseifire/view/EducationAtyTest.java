/*
 * Robolectric tests drive the publicity and education screen of a logged-in app against the
 * backend stub from TestApp, asserting on the requests each tap sends and on the views that
 * follow. The first test reads a notice from the notice list, watches its unread marker go away,
 * then opens the knowledge list. The second test swaps in a status-3 notice detail answer before
 * the notice is opened. After each test, the getNoticeDetail answer is set back to null, undoing
 * that override.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class EducationAtyTest {

    @After
    public void resetAnswers() {
        TestApp.backend().setAnswer("getNoticeDetail", null);
    }

    /** Publicity & education: notices and knowledge lists; reading a notice shows it and marks its row read. */
    @Test
    public void noticesAreReadAndMarked() {
        FireManagerService backend = TestApp.backend();
        Activity education = TestApp.tile(TestApp.login(), 128);
        education.findViewById(R.id.education_iv_report).performClick();
        Activity notices = TestApp.follow(education);
        assertEquals("1", Taps.request(backend, "getNoticeList", 1).getField("noticeType"));
        // The unread marker is taken from row 0 before the tap, so the later wait checks this same
        // view after the detail screen has opened.
        View unread = Taps.listRow(notices, 0).findViewById(R.id.image_notice_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        Taps.tapRow(notices, 0);
        Activity notice = TestApp.follow(notices);
        assertEquals("61", Taps.request(backend, "getNoticeDetail", 1).getField("noticeId"));
        // Polled rather than asserted at once, so the test passes even if the marker changes only
        // after the detail request is answered.
        TestApp.waitUntil("marked read", () -> unread.getVisibility() == View.GONE);
        assertNotNull(TestApp.text(notice, "关于开展冬季消防安全检查的通知"));
        assertEquals(View.GONE, notice.findViewById(R.id.llyt_manager).getVisibility());

        education.findViewById(R.id.education_iv_knowledge).performClick();
        Activity knowledge = TestApp.follow(education);
        Taps.request(backend, "getNoticeList", "noticeType", "3");
        assertEquals(knowledge.getString(R.string.guide_notice_publicity), Screens.title(knowledge));
    }

    /** A returned notice (status 3) opened from the notice list keeps the manager bar hidden. */
    @Test
    public void returnedNoticeKeepsTheManagerBarHidden() {
        FireManagerService backend = TestApp.backend();
        // Only works while the canned JSON contains exactly "\"status\": 1" with that spacing;
        // otherwise replace changes nothing and the test sees the default status.
        backend.setAnswer("getNoticeDetail", TestApp.data("getNoticeDetail").replace("\"status\": 1", "\"status\": 3"));
        Activity education = TestApp.tile(TestApp.login(), 128);
        education.findViewById(R.id.education_iv_report).performClick();
        Activity notices = TestApp.follow(education);
        Taps.request(backend, "getNoticeList", 1);
        Taps.tapRow(notices, 0);
        Activity notice = TestApp.follow(notices);
        // Waiting for tv_submit first makes sure the status-3 detail is on screen, so the hidden
        // manager bar is not checked against an unfilled layout.
        TestApp.waitUntil("status 3 shown", () -> notice.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notice.findViewById(R.id.llyt_manager).getVisibility());
    }
}
