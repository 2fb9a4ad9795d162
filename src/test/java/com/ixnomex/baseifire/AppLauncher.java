package com.ixnomex.baseifire;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start (not part of the default test run): the host's part and no more. It starts the backend stand-in with the
 * sample data, stores its address under the app's own setting, lets Robolectric create the application and the
 * manifest's launcher activity, and writes a PNG of the screen with its visible texts. Given -Daccount=… and
 * -Dpassword=…, it types them into the login screen, presses login and shows the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestApp.connect();
        System.out.println("backend stand-in at " + TestApp.backend().getAddress());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = TestApp.open(main);
        TestApp.settle();
        show(screen, "start");

        String account = System.getProperty("account");
        String password = System.getProperty("password");
        if (account == null || password == null) {
            return;
        }
        TestApp.typeLogin(screen, account, password);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            TestApp.settle();
            next = TestApp.nextStarted(screen);
            if (next == null && ShadowToast.getLatestToast() != null) {
                break;
            }
        }
        if (next == null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            show(screen, "login");
            return;
        }
        Activity following = TestApp.open(next);
        TestApp.settle();
        show(following, "after-login");
    }

    private static void show(Activity activity, String name) throws Exception {
        File picture = TestApp.picture(activity, name);
        System.out.println("== " + activity.getClass().getName() + " (" + picture.getPath() + ")");
        for (String text : TestApp.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
