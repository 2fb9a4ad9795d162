/*
 * Runs the duty screen through three flows against the test backend: reading the answers to the
 * first duty, sending a new duty request to a chosen agency, and answering a duty. Each flow is
 * checked by the servlet fields that FireManagerService records, so the asserted ids come from the
 * backend's data and not from the screen. The answers screen is finished before the menu is
 * pressed, so that every TestApp.follow on the duty activity picks up the screen the current step
 * has just opened.
 */
package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListDutyAtyTest {

    /** Duty: who answered a request, a new request (text required) to chosen agencies, answering with the position. */
    @Test
    public void dutyIsRequestedAndAnswered() {
        FireManagerService backend = TestApp.backend();
        Activity duty = TestApp.tile(TestApp.login(), 512);
        Taps.tapRow(duty, 0);
        Activity answers = TestApp.follow(duty);
        // request(backend, name, 1) waits until the first getDutyRequestDetail call has been
        // logged, so dutyId 81 must come from tapping row 0.
        assertEquals("81", Taps.request(backend, "getDutyRequestDetail", 1).getField("dutyId"));
        Taps.list(answers);
        answers.finish();

        duty.findViewById(R.id.custom_menu).performClick();
        Activity request = TestApp.follow(duty);
        // This first save is made with no request text, so the empty-input toast is expected.
        Taps.save(request);
        assertEquals(request.getString(R.string.err_input_emtpy), Taps.toast());
        request.findViewById(R.id.text_duty_request).performClick();
        Activity agencies = TestApp.follow(request);
        // The agency is picked on a screen opened from the request form, and its id comes back
        // below as onDutyAgencyIds "12".
        Screens.click(agencies, "城南区第一中学");
        ((EditText) request.findViewById(R.id.edit_duty_request)).setText("请回复值班情况");
        Taps.save(request);
        FireManagerService.Request sent = Taps.request(backend, "addDutyRequest", 1);
        assertEquals("3", sent.getField("requestType"));
        assertEquals("12", sent.getField("onDutyAgencyIds"));
        assertEquals("请回复值班情况", sent.getField("content"));

        // The response guide tab is opened before row 0 is tapped, so the row answered is duty 82
        // and not the request opened earlier.
        Screens.click(duty, duty.getString(R.string.guide_duty_response));
        Taps.tapRow(duty, 0);
        Activity answer = TestApp.follow(duty);
        // settle runs the pending work so the answer form is ready before the text is typed into
        // it.
        TestApp.settle();
        ((EditText) answer.findViewById(R.id.edit_duty_response)).setText("消控室两人在岗");
        Taps.save(answer);
        FireManagerService.Request answered = Taps.request(backend, "addDutyResponse", 1);
        assertEquals("82", answered.getField("dutyId"));
        // A lat of "0.0" would mean that no position was filled in before the answer was sent.
        assertNotEquals("0.0", answered.getField("lat"));
        // The duty list's first row is checked only after the answer screen has closed, because
        // that row must already show the typed response.
        TestApp.waitUntil("answered", answer::isFinishing);
        TextView shown = Taps.listRow(duty, 0).findViewById(R.id.text_duty_response_content);
        assertEquals("消控室两人在岗", shown.getText().toString());
        assertTrue(request.isFinishing());
    }
}
