package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.robolectric.shadows.ShadowDialog;

/** Finding and pressing what a user sees on the alarm screens. */
public final class Screens {
    private Screens() {
    }

    /**
     * Clicks the text once it is shown, or the nearest view around it that takes clicks; a list row is clicked as
     * an item.
     */
    public static void click(View root, String text) {
        TestApp.waitUntil("\"" + text + "\" shown", () -> TestApp.text(root, text) != null);
        View view = TestApp.text(root, text);
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /** Clicks a text in the dialog shown last. */
    public static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The text of the screen's title bar. */
    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.custom_title)).getText().toString();
    }
}
