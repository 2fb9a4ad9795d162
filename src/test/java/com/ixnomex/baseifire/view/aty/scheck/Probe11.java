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
        Check.tap(f1, "提交");
        System.out.println("PROBE toast " + ShadowToast.getTextOfLatestToast());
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
