package com.ixnomex.baseifire.view.aty.plan;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnomex.baseifire.TestApp;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.function.Predicate;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** What the plan, to-do and hidden-danger tests share: views, dialog rows and menus pressed by their text. */
public final class PlanSteps {

    private PlanSteps() {
    }

    /** Presses the shown view whose text is the given one (or its nearest clickable parent, or its list row). */
    public static void click(Activity activity, String text) {
        TestApp.tap(activity, Pattern.quote(text));
    }

    /** Presses the list row with the given text in the dialog shown last, once it has loaded. */
    public static void clickDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Predicate<View> hasText = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().trim());
        TestApp.waitUntil(text, () -> TestApp.find(root, hasText) != null);
        View row = TestApp.find(root, hasText);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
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
}
