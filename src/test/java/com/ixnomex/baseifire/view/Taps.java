package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.FireManagerService;

/** What a user presses on the home pages, detail forms, lists and dialogs of the management screens. */
public final class Taps {
    private Taps() {
    }

    /** The content view of the detail row with the given title. */
    public static TextView row(Activity activity, String title) {
        TestApp.waitUntil("row " + title, () -> TestApp.text(activity, title) != null);
        View row = TestApp.text(activity, title);
        while (row.findViewById(R.id.detail_content_layout) == null) {
            row = (View) row.getParent();
        }
        return (TextView) ((ViewGroup) row.findViewById(R.id.detail_content_layout)).getChildAt(0);
    }

    /** Taps into a detail row and types the text, as a user editing that field. */
    public static void type(Activity activity, String title, String text) {
        TextView content = row(activity, title);
        content.requestFocus();
        content.setText(text);
    }

    public static void save(Activity activity) {
        activity.findViewById(R.id.custom_menu).performClick();
        TestApp.settle();
    }

    /** The shown list on the current pager pages, once it has rows. */
    public static ListView list(Activity activity) {
        ListView[] found = new ListView[1];
        TestApp.waitUntil("a list with rows", () -> (found[0] = shownList(activity.getWindow().getDecorView())) != null
                && found[0].getChildCount() > found[0].getHeaderViewsCount() + found[0].getFooterViewsCount());
        return found[0];
    }

    /** The first shown view with the id on the current pages of the pagers around it. */
    public static View shown(View root, int id) {
        return TestApp.find(root, view -> view.getId() == id && onCurrentPage(view));
    }

    private static ListView shownList(View root) {
        return (ListView) TestApp.find(root, view -> view instanceof ListView && onCurrentPage(view));
    }

    /** False when the view is on a pager page other than the current one (whatever its scroll shows). */
    private static boolean onCurrentPage(View view) {
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) child.getParent();
                if (child.getLeft() != pager.getCurrentItem() * (pager.getWidth() + pager.getPageMargin())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The view of a row of the list on screen. */
    public static View listRow(Activity activity, int position) {
        ListView list = list(activity);
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** Taps a row of the list on screen: the row's own click listener, else the list's item click. */
    public static void tapRow(Activity activity, int position) {
        ListView list = list(activity);
        int index = list.getHeaderViewsCount() + position;
        View row = list.getChildAt(index - list.getFirstVisiblePosition());
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, index, list.getItemIdAtPosition(index));
        }
        TestApp.settle();
    }

    /** Taps a row of the list shown in the last dialog. */
    public static void dialogRow(int position) {
        ListView[] found = new ListView[1];
        TestApp.waitUntil("dialog rows", () -> ShadowDialog.getLatestDialog().isShowing()
                && (found[0] = shownList(ShadowDialog.getLatestDialog().getWindow().getDecorView())) != null
                && found[0].getChildCount() > position);
        ListView list = found[0];
        int index = list.getHeaderViewsCount() + position;
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
        TestApp.settle();
    }

    /** The n-th request (from 1) the backend got for a servlet, once it has come. */
    public static FireManagerService.Request request(FireManagerService backend, String name, int n) {
        TestApp.waitUntil(name + " #" + n, () -> backend.getRequests(name).size() >= n);
        return backend.getRequests(name).get(n - 1);
    }

    /** The last request for a servlet whose field has the value, once there is one. */
    public static FireManagerService.Request request(FireManagerService backend, String name, String field, String value) {
        FireManagerService.Request[] found = new FireManagerService.Request[1];
        TestApp.waitUntil(name + " with " + field + "=" + value, () -> {
            for (FireManagerService.Request request : backend.getRequests(name)) {
                if (value.equals(request.getField(field))) {
                    found[0] = request;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
