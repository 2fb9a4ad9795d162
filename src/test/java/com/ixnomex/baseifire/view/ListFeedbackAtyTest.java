/*
 * Tests the feedback screen in two parts: branch feedback with a reply in its thread, and the
 * user's own questions, where an empty question must not be sent. The addFeedback requests are
 * read by their order in the backend log, so the thread reply is request 1 and the new question is
 * request 2. The list's feedbackMode changes with the tab that is shown.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListFeedbackAtyTest {

    /** Feedback: branch feedback and its thread with a reply; an empty question sends nothing, a question is sent. */
    @Test
    public void feedbackIsReadRepliedAndAsked() {
        FireManagerService backend = TestApp.backend();
        Activity feedback = TestApp.tile(TestApp.login(), 2048);
        // The first list is loaded with feedbackMode "2". The third getFeedbackList, loaded after
        // the switch to the own-questions tab, carries "1".
        assertEquals("2", Taps.request(backend, "getFeedbackList", 1).getField("feedbackMode"));
        Taps.tapRow(feedback, 0);
        Activity thread = TestApp.follow(feedback);
        assertEquals("91", Taps.request(backend, "getFeedbackDetail", 1).getField("feedbackId"));
        ask(thread, "明天上午九点到场");
        FireManagerService.Request reply = Taps.request(backend, "addFeedback", 1);
        assertEquals("91", reply.getField("feedbackId"));
        assertEquals("明天上午九点到场", reply.getField("content"));
        thread.finish();

        Screens.click(feedback, feedback.getString(R.string.guide_feedback_mine));
        // The empty question must send nothing. If it were sent, addFeedback #2 below would be the
        // empty one and its content check would fail.
        ask(feedback, "");
        ask(feedback, "消防通道被占用");
        FireManagerService.Request asked = Taps.request(backend, "addFeedback", 2);
        // A feedbackId of "0" marks a new question, whereas the reply above was tied to thread 91.
        assertEquals("0", asked.getField("feedbackId"));
        assertEquals("消防通道被占用", asked.getField("content"));
        assertEquals("1", Taps.request(backend, "getFeedbackList", 3).getField("feedbackMode"));
    }

    /**
     * Looks up the question box and the update button with Taps.shown, which keeps only views on
     * the current pager page, because another page may hold a view with the same id. It waits for
     * the box first, since the box appears only once the page has loaded. settle then runs the
     * send so that the request is in the log before the caller checks it.
     */
    private static void ask(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        TestApp.waitUntil("question box", () -> Taps.shown(root, R.id.edt_question) != null);
        ((EditText) Taps.shown(root, R.id.edt_question)).setText(text);
        Taps.shown(root, R.id.btn_update).performClick();
        TestApp.settle();
    }
}
