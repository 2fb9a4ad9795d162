package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.content.Intent;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class Issue6Probe {
    @Test
    public void probe() throws Exception {
        TestApp.connect();
        Activity main = TestApp.login();
        main.startActivity(new Intent(main, ListDeviceCountAty.class));
        Activity counts = TestApp.follow(main);
        TestApp.settle();
        System.out.println("T1 " + TestApp.visibleTexts(counts) + counts.findViewById(R.id.custom_menu).isShown());
        counts.findViewById(R.id.custom_menu).performClick();
        Activity link = TestApp.follow(counts);
        TestApp.settle();
        System.out.println("T2 " + TestApp.visibleTexts(link));
        DeviceJobsTest.tapRow(link, 1);
        Activity c2 = TestApp.follow(link);
        TestApp.settle();
        System.out.println("T3 " + TestApp.visibleTexts(c2));
        TestApp.picture(c2, "i6-c2");
        DeviceJobsTest.row(link, 0).findViewById(R.id.more).performClick();
        TestApp.settle();
        System.out.println("T4 " + TestApp.visibleTexts(link));
    }
}
