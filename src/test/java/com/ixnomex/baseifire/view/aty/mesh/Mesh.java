package com.ixnomex.baseifire.view.aty.mesh;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.adapter.SimPagerAdapter;
import com.ixnomex.baseifire.view.element.FunctionView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.Predicate;

/** What the grid tests share: the way in from the home tile, and taps on what the user sees. */
final class Mesh {
    private Mesh() {
    }

    /** Logs in and taps the home tile of the grid function (bit 2), returning MeshingAty. */
    static Activity open() {
        Activity main = TestApp.login();
        TestApp.settle();
        find(main.getWindow().getDecorView(), v -> v.getTag() instanceof FunctionView.FunctionFeatrue
                && ((FunctionView.FunctionFeatrue) v.getTag()).functionId == 2).performClick();
        Activity meshing = TestApp.follow(main);
        TestApp.settle();
        return meshing;
    }

    /** The page MeshingAty shows now. */
    static View page(Activity meshing) {
        ViewPager pager = meshing.findViewById(R.id.viewpager);
        return ((SimPagerAdapter<?>) pager.getAdapter()).getView(pager.getCurrentItem());
    }

    static void tap(Activity activity, String regex) {
        tap(activity.getWindow().getDecorView(), regex);
    }

    /** Taps the text matching the pattern once shown: its nearest clickable parent, or its row in a list. */
    static void tap(View root, String regex) {
        Predicate<View> shows = v -> v instanceof TextView && ((TextView) v).getText().toString().trim().matches("(?s)" + regex);
        TestApp.waitUntil(regex, () -> find(root, shows) != null);
        View view = find(root, shows);
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            throw new AssertionError(regex + " does not react to a tap");
        }
        TestApp.settle();
    }

    /** Types into the latest dialog's input (when given) and presses its positive button. */
    static void confirm(String input) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (input != null) {
            ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(input);
        }
        dialog.findViewById(android.R.id.button1).performClick();
        TestApp.settle();
    }

    /** A small picture in the app's cache, as the camera or the gallery would hand it over. */
    static String photo(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }

    static View find(View view, Predicate<View> p) {
        if (!view.isShown()) {
            return null;
        }
        if (p.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
