/*
 * Follows the device's location fix to two places. One is the home's uploadLocation request. The
 * other is a duty response, reached through a canned duty list, whose map marker and
 * addDutyResponse request carry the same coordinates.
 */
package com.ixnomex.map;

import android.app.Activity;
import android.widget.EditText;

import com.baidu.mapapi.model.LatLng;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;

/** The device's position as the app uses it: uploaded from the home, and sent with a duty response. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * JUnit builds a new instance for each test, so connect runs before every test.
     */
    private final FireManagerService backend = TestApp.connect();

    @After
    public void resetAnswers() {
        backend.setAnswer("getDutyResponseList", null);
    }

    /**
     * Joins the values of the named fields in the order given, separated by single spaces. For
     * example, dutyId 31 and content "在岗" give "31 在岗".
     */
    static String fields(FireManagerService.Request request, String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(text.length() > 0 ? " " : "").append(request.getField(name));
        }
        return text.toString();
    }

    @Test
    public void theFixReachesTheHomesUploadAndADutyResponse() {
        // A list holding one duty with id 31, so that duty's content text is what the test taps.
        backend.setAnswer("getDutyResponseList", "{\"flag\":0,\"obj\":[{\"dutyId\":31,\"requestAgency\":\"城北区消防救援大队\","
                + "\"requestContent\":\"请值班人员立即应答\",\"requestTime\":\"2026-12-16 21:00:00\"}]}");
        Activity main = TestApp.login();
        TestApp.waitUntil("the location upload", () -> !backend.getRequests("uploadLocation").isEmpty());
        // Latitude, longitude and position text come from the fix, joined by fields.
        assertEquals("22.5405 113.943 广东省深圳市南山区科苑路15号",
                fields(backend.getRequests("uploadLocation").get(0), "lat", "lng", "position"));

        Activity duties = Check.tile(main, 512);
        Check.tap(duties, main.getString(R.string.guide_duty_response));
        TestApp.waitUntil("a duty to answer", () -> Check.shows(duties, "请值班人员立即应答"));
        Check.tap(duties, "请值班人员立即应答");
        Activity respond = Check.open(duties);
        LatLng marker = MapHelperTest.map(respond).getMarkers().get(0).getPosition();
        // The response page's first marker sits at the same latitude as the uploaded fix.
        assertEquals(22.5405, marker.latitude, 1e-9);
        ((EditText) respond.findViewById(R.id.edit_duty_response)).setText("在岗");
        Check.tapId(respond, R.id.custom_menu);
        TestApp.waitUntil("the response", () -> !backend.getRequests("addDutyResponse").isEmpty());
        // The response carries the duty id, the typed text and the same coordinates as the upload.
        assertEquals("31 在岗 22.5405 113.943", fields(backend.getRequests("addDutyResponse").get(0), "dutyId", "content", "lat", "lng"));
    }
}
