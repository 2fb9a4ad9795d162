/*
 * Goes from the statistics tile to the add-sub-device page and feeds two scanned codes through
 * Check.scan. A code the page's checker refuses produces a toast and leaves the user code empty. A
 * code it accepts fills the user code field and is shown in full on the page. Each scan needs its
 * own tap on the certificate icon first.
 */
package com.ixnomex.baseifire.view.scan;

import android.app.Activity;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scanning a sub-device's certificate: the camera's QR code goes through the caller's checker to its listener. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void aCodeTheCheckerRefusesIsShownAndOneItAcceptsReachesTheCaller() {
        Activity statics = Check.tile(TestApp.login(), 4);
        Check.tapId(statics, R.id.llyt_left);
        Activity devices = Check.open(statics);
        TestApp.find(devices, v -> v.getId() == R.id.dtu).performClick();
        Activity subs = Check.open(devices);
        Check.tapId(subs, R.id.custom_menu);
        Activity add = Check.open(subs);
        TextView userCode = add.findViewById(R.id.sub_detail_usercode);

        Check.tapId(add, R.id.iv_sub_certcode);
        Check.scan(add, "QR-0001");
        // The toast shows the scan_code_invalid message and then, on the next line, the code that
        // was scanned.
        assertEquals(add.getString(R.string.scan_code_invalid) + "\nQR-0001", ShadowToast.getTextOfLatestToast());
        assertEquals("", userCode.getText().toString());

        Check.tapId(add, R.id.iv_sub_certcode);
        Check.scan(add, "ZC0101HR00000000000000A1");
        // The accepted code is 24 characters long, and the user code field gets its last 16
        // characters, "00000000000000A1".
        assertEquals("00000000000000A1", userCode.getText().toString());
        assertTrue(TestApp.visibleTexts(add).contains("ZC0101HR00000000000000A1"));
    }
}
