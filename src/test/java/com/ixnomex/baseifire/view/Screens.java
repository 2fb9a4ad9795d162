package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.element.FunctionView;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.FireManagerService;

/** Finding and pressing what a user sees on the alarm screens. */
public final class Screens {
    private Screens() {
    }

    /** The first shown TextView (depth first) with exactly the given text, else the first that contains it, or null. */
    public static TextView text(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /**
     * Clicks the text once it is shown, or the nearest view around it that takes clicks; a list row is clicked as
     * an item.
     */
    public static void click(View root, String text) {
        TestApp.waitUntil("\"" + text + "\" shown", () -> text(root, text) != null);
        View view = text(root, text);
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

    /** The last request the backend got for a servlet, once there is one. */
    public static FireManagerService.Request last(FireManagerService backend, String name) {
        TestApp.waitUntil(name, () -> !backend.getRequests(name).isEmpty());
        List<FireManagerService.Request> requests = backend.getRequests(name);
        return requests.get(requests.size() - 1);
    }

    /** The text of the screen's title bar. */
    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.custom_title)).getText().toString();
    }

    /** The home tile of a function bit. */
    public static View tile(View root, int functionId) {
        if (root.getTag() instanceof FunctionView.FunctionFeatrue
                && ((FunctionView.FunctionFeatrue) root.getTag()).functionId == functionId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tile(((ViewGroup) root).getChildAt(i), functionId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
