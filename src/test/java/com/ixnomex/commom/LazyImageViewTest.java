/*
 * Checks that LazyImageView applies a decoded image only while the path it was decoded for is
 * still current and the view has not been recycled. Each case sets a path, waits until the decode
 * result sits queued on the main looper, and then changes the path or recycles the view before
 * that queue is run.
 */
package com.ixnomex.commom;

import android.app.Activity;
import android.os.Looper;

import com.ixnomex.baseifire.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LazyImageViewTest {

    /** Lets the image loader take its queued path and decode it, leaving its result waiting on the main looper. */
    private static void decoded() throws InterruptedException {
        // Moving the virtual clock on 20 ms lets the loader's delayed work run. The loop then
        // polls every 10 ms, up to 500 times (about 5 seconds), until the main looper has
        // something queued.
        ShadowSystemClock.advanceBy(20, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void aPhotoDecodedForAnEarlierPathOrARecycledViewIsNotShown() throws Exception {
        // Hands the image loader's queue a clean start, as each test's login does.
        TestApp.connect();
        String first = "src/main/res/mipmap/ic_launcher.png";
        String second = "src/main/res/mipmap/img_load_fail.png";
        // A bare activity holds the view so that it is attached to a window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LazyImageView view = new LazyImageView(host);
        host.setContentView(view);
        TestApp.settle();

        view.setPath(first);
        decoded();
        view.setPath(second);
        // Runs the queued result of the first path after the second path was set. Because it is
        // dropped, no local path is recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getLocalPath());
        TestApp.waitUntil("the second photo", () -> second.equals(view.getLocalPath()));

        view.setPath(first);
        decoded();
        // Recycling the view before its queue runs means the repeated first path's result is
        // ignored, and the second path stays.
        view.recycle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, view.getLocalPath());
    }
}
