package com.ixnomex.baseifire.view.aty.supervise;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.aty.plan.PlanSteps;
import com.ixnomex.baseifire.view.element.FunctionView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** What the supervision, trade and building tests share: a login with given permissions, home tiles, popups, photos. */
public final class SuperviseSteps {

    private SuperviseSteps() {
    }

    /**
     * Logs in with the login reply's permissionStr replaced (null keeps the sample's), turns the home pages until the
     * tile of the function bit shows, presses it and returns the screen it opens.
     */
    public static Activity openTile(String permissions, int functionId) {
        if (permissions != null) {
            TestApp.backend().setAnswer("login", PlanSteps.data("login")
                    .replaceFirst("\"permissionStr\": \"[^\"]*\"", "\"permissionStr\": \"" + permissions + "\""));
        }
        Activity main;
        try {
            main = TestApp.login();
        } finally {
            TestApp.backend().setAnswer("login", null);
        }
        TestApp.settle();
        ViewPager pages = main.findViewById(R.id.viewpager);
        View tile = null;
        for (int page = 0; tile == null && page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page);
            TestApp.settle();
            try {
                tile = PlanSteps.find(pages, v -> v.getTag() instanceof FunctionView.FunctionFeatrue
                        && ((FunctionView.FunctionFeatrue) v.getTag()).functionId == functionId);
            } catch (AssertionError notOnThisPage) {
                // the next page
            }
        }
        if (tile == null) {
            throw new AssertionError("no tile " + functionId);
        }
        tile.performClick();
        return TestApp.follow(main);
    }

    /** Presses the view showing the given text in the popup window shown last. */
    public static PopupWindow clickPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = TestApp.withText(popup.getContentView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestApp.settle();
        return popup;
    }

    /** A small JPEG in the activity's cache, as the camera would leave it. */
    public static String photo(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }
}
