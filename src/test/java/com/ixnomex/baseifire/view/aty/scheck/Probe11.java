package com.ixnomex.baseifire.view.aty.scheck;

import android.app.Activity;
import android.widget.CheckBox;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.check.Check;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.FireManagerService;

@RunWith(RobolectricTestRunner.class)
public class Probe11 {
    static void p(String what, Activity a) throws Exception {
        System.out.println("PROBE " + what + " " + a.getClass().getSimpleName() + " " + TestApp.visibleTexts(a).toString().replace('\n', '/'));
    }
    @Test
    public void probe() throws Exception {
        FireManagerService backend = TestApp.connect();
        String login = new String(Files.readAllBytes(Paths.get("stubs/backend/data/login.json")), "UTF-8");
        backend.setAnswer("login", login.replace("\"9223372036854775807,9223372036854775807,9223372036854775807,", "\"9223372036854775807,9223372036854775807,9223372036841930751,"));
        Activity s = Check.tile(TestApp.login(), 65536);
        p("situation", s);
        Check.tap(s, "我的场所");
        p("agencies", s);
        Check.scanFromTitle(s, "S-000101");
        Activity f1 = Check.open(s);
        p("form1", f1);
        android.view.View b = Check.find(f1, v -> v instanceof android.widget.TextView && "提交".equals(((android.widget.TextView) v).getText().toString()));
        while (!b.isClickable()) b = (android.view.View) b.getParent();
        b.performClick();
        System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast());
        android.view.View lv = f1.findViewById(R.id.lv_form_list);
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        lv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 1, 1, 0));
        System.out.println("PROBE lv " + lv.getClass() + " attached " + lv.isAttachedToWindow() + " scroller " + org.robolectric.util.ReflectionHelpers.getField(lv, "mPositionScroller"));
        Object ps = org.robolectric.util.ReflectionHelpers.getField(lv, "mPositionScroller");
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(ps, "stop");
        for (int i = 0; i < 5; i++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS); System.out.println("PROBE idle " + i); }
        TestApp.settle();
        p("form1-after", f1);
        Check.tap(f1, "合格");
        p("form1-ans", f1);
        Check.tap(f1, "提交");
        System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast() + " dialog " + Check.dialogText());
        Check.dialog(android.content.DialogInterface.BUTTON_POSITIVE);
        TestApp.settle();
        System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast() + " finishing " + f1.isFinishing());
        for (FireManagerService.Request r : backend.getRequests()) System.out.println("PROBE REQ " + r);
    }
}
