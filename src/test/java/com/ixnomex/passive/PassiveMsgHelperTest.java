/*
 * Robolectric tests of push message handling: registering for push after login, turning a pushed
 * alarm into a notification that opens the alarm detail, keeping a sound setting the server
 * switched off, and showing the advert window. The cases run in name order, so renaming one can
 * change whether a push registration exists when the later ones run.
 */
package com.ixnomex.passive;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.DtlAlarmEventAty;
import com.ixnomex.baseifire.view.MainAty;
import com.ixnomex.baseifire.view.SoundAty;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import backend.FireManagerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The first case's login registers with the push SDK, which the helper then keeps for the whole class.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class PassiveMsgHelperTest {

    @Test
    public void registersAfterLoginAndAPushedAlarmOpensFromItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FireManagerService backend = TestApp.connect();
        TestApp.login();
        // The push state is reported after login, so it is polled for.
        TestApp.waitUntil("the push state", () -> !backend.getRequests("getPushState").isEmpty());
        FireManagerService.Request state = backend.getRequests("getPushState").get(0);
        // The report must carry sdkType 101 and a non-empty channel id from the push registration.
        assertEquals("101", state.getField("sdkType"));
        assertTrue(state.getField("pushChannelId").length() > 0);
        TestApp.settle();
        while (TestApp.nextStarted(null) != null) {
            // drops what the home started on its own
        }

        // The alarmEventId in custom_content, 12, must reach MainAty's intent when the
        // notification is opened.
        MiPushClient.sendPassThroughMessage(app, "{\"pushType\":1,\"title\":\"火警\",\"description\":\"城南商业广场3楼烟感报警\","
                + "\"custom_content\":{\"alertCount\":1,\"locStateType\":1,\"alarmEventId\":12}}");
        TestApp.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification alarm = null;
        // The notification is found by its text; if none matches, alarm stays null and the send
        // below throws.
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("城南商业广场3楼烟感报警".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                alarm = n;
            }
        }
        // Sending the content intent stands in for a tap on the notification.
        alarm.contentIntent.send();
        TestApp.settle();
        Intent home = TestApp.nextStarted(null);
        assertEquals(MainAty.class.getName(), home.getComponent().getClassName());
        assertEquals(12, home.getIntExtra(MainAty.KEY_ALARM_EVETN_ID, 0));
        Activity main = TestApp.open(home);
        // MainAty, opened with an alarm id, must go on to the alarm detail screen.
        assertEquals(DtlAlarmEventAty.class.getName(), TestApp.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void soundSwitchedOffOnTheServerStaysOff() {
        FireManagerService backend = TestApp.connect();
        // The server keeps the alert sound off: 0xFFE.
        backend.setAnswer("getPushState", TestApp.data("getPushState").replace("4095", "4094"));
        // The override is removed in finally, so a failed login cannot leave it set for later
        // cases.
        try {
            TestApp.login();
            // The push SDK's register result (the same account logging in again registers no more).
            PassiveMsgHelper.MsgInfo bound = new PassiveMsgHelper.MsgInfo();
            bound.str3 = "channel";
            // MSG_ON_BIND with a channel in str3 takes the place of the SDK's register callback,
            // and the wait below shows it makes the helper ask for the push state.
            PassiveMsgHelper.getInstance().handleMessage(PassiveMsgHelper.MSG_ON_BIND, bound);
            TestApp.waitUntil("the push state", () -> !backend.getRequests("getPushState").isEmpty());
            TestApp.settle();
        } finally {
            backend.setAnswer("getPushState", null);
        }

        // The fault-light tap sends setNotifyType with the new value: 4094 less its 1024 bit is
        // 3070, and bit 0, cleared by the server's answer, stays clear.
        TestApp.start(SoundAty.class, null).findViewById(R.id.sound_text_fault_light).performClick();
        TestApp.settle();
        // Fault lights off on top of 0xFFE is 0xBFE; the alert sound stays off.
        assertEquals("3070", TestApp.last(backend, "setNotifyType").getField("notifyType"));
    }

    @Test
    public void theAdvertWindowShowsAndATapClosesIt() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(manager);
        // The windows already open are counted first, so the check holds whatever earlier cases
        // left behind.
        int before = windows.getViews().size();
        PassiveMsgHelper.getInstance().showAdvertWindow("10:00", "城南商业广场3楼烟感报警", "2024-05-06 10:00:00");
        List<View> views = windows.getViews();
        assertEquals(before + 1, views.size());
        // The newest view is taken as the advert, and a click on it must remove it.
        views.get(views.size() - 1).performClick();
        assertEquals(before, windows.getViews().size());
    }
}
