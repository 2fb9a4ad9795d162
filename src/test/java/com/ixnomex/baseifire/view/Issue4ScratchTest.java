package com.ixnomex.baseifire.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.element.ElementSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class Issue4ScratchTest {
    @Test
    public void probe() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = TestApp.login();
        TestApp.settle();
        ElementSet.executeLogout(main);
        System.out.println("Q1 " + TestApp.nextStarted(main));
        backend.FireManagerService backend = TestApp.connect();
        TestApp.login();
        TestApp.waitUntil("the location upload", () -> !backend.getRequests("uploadLocation").isEmpty());
    }

    @Test
    public void probe2() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLog.stream = System.out;
        System.out.println("=== third login");
        try { TestApp.login(); } catch (AssertionError e) {
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            System.out.println("CURRENT " + BaseActivity.getCurrentAty());
            System.out.println("LOGIN " + com.ixnomex.baseifire.presenter.SessionProxy.getInstance().isLogin());
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + t.getKey().getName() + " " + t.getKey().getState());
                for (StackTraceElement el : t.getValue()) System.out.println("    " + el);
            }
            throw e;
        }
    }
}
