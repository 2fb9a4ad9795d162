package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.element.FunctionView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** What the plan, to-do and hidden-danger tests share: a home tile, views, dialogs and menus pressed by their text. */
public final class PlanSteps {

    private PlanSteps() {
    }

    /** Logs in and presses the home tile of the given function bit; returns the screen it opens. */
    public static Activity openTile(int functionId) {
        Activity main = TestApp.login();
        TestApp.settle();
        find(main.getWindow().getDecorView(), v -> v.getTag() instanceof FunctionView.FunctionFeatrue
                && ((FunctionView.FunctionFeatrue) v.getTag()).functionId == functionId).performClick();
        return TestApp.follow(main);
    }

    /** Presses the shown view whose text is the given one (or its nearest clickable parent). */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), hasText(text));
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestApp.settle();
    }

    /** Presses the list row with the given text in the dialog shown last, once it has loaded. */
    public static void clickDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestApp.waitUntil(text, () -> search(root, hasText(text)) != null);
        View row = find(root, hasText(text));
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        TestApp.settle();
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestApp.settle();
    }

    /** Runs the item of the popup menu shown last whose title is the given one. */
    public static void pickMenu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The backend stand-in's sample answer of a servlet, as text. */
    public static String data(String servlet) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend/data", servlet + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static View find(View root, Predicate<View> test) {
        View found = search(root, test);
        if (found == null) {
            throw new AssertionError("no such view shown");
        }
        return found;
    }

    private static Predicate<View> hasText(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().trim());
    }

    private static View search(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
