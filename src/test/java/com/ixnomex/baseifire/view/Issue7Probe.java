package com.ixnomex.baseifire.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.element.FunctionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Temporary exploration harness of issue 7 (steps from -Dsteps=...). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Issue7Probe {
    static View findTile(View v, int func) {
        if (v.getTag() instanceof FunctionView.FunctionFeatrue && ((FunctionView.FunctionFeatrue) v.getTag()).functionId == func) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = findTile(((ViewGroup) v).getChildAt(i), func); if (r != null) return r; }
        return null;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = findText(((ViewGroup) v).getChildAt(i), text); if (r != null) return r; }
        return null;
    }

    static ListView findList(View v) {
        if (v instanceof ListView && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { ListView r = findList(((ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }

    static void byId(View v, int id, java.util.List<View> out) {
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) byId(((ViewGroup) v).getChildAt(i), id, out);
    }

    static java.util.List<String> texts(View v) {
        java.util.List<String> l = new java.util.ArrayList<>();
        if (v instanceof TextView && v.isShown()) l.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    @Test
    public void explore() throws Exception {
        if (Boolean.getBoolean("log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity a = TestApp.login();
        TestApp.settle();
        int n = 0;
        java.util.ArrayDeque<Activity> stack = new java.util.ArrayDeque<>();
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] kv = step.split(":", 2);
            String arg = kv.length > 1 ? kv[1] : "";
            System.out.println(">> " + step);
            switch (kv[0]) {
                case "tile": {
                    ViewPager pager = a.findViewById(R.id.viewpager);
                    View tile = null;
                    for (int p = 0; tile == null && p < pager.getAdapter().getCount(); p++) {
                        pager.setCurrentItem(p, false);
                        TestApp.settle();
                        tile = findTile(a.getWindow().getDecorView(), Integer.parseInt(arg));
                    }
                    tile.performClick();
                    break;
                }
                case "click":
                    a.findViewById(a.getResources().getIdentifier(arg, "id", a.getPackageName())).performClick();
                    break;
                case "text": {
                    View v = findText(a.getWindow().getDecorView(), arg);
                    while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                    v.performClick();
                    break;
                }
                case "type": {
                    String[] p = arg.split("=", 2);
                    ((EditText) a.findViewById(a.getResources().getIdentifier(p[0], "id", a.getPackageName()))).setText(p[1]);
                    break;
                }
                case "edit":
                case "tap": {
                    String[] p = arg.split("=", 2);
                    View t = findText(a.getWindow().getDecorView(), p[0]);
                    View row = t;
                    while (row.findViewById(R.id.detail_content_layout) == null) row = (View) row.getParent();
                    TextView c = (TextView) ((ViewGroup) row.findViewById(R.id.detail_content_layout)).getChildAt(0);
                    if (kv[0].equals("edit")) { c.requestFocus(); c.setText(p[1]); } else c.performClick();
                    break;
                }
                case "dialogitem": {
                    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    ListView list = findList(d.getWindow().getDecorView());
                    int pos = Integer.parseInt(arg) + list.getHeaderViewsCount();
                    System.out.println("dialog: " + TestApp.visibleTexts(d.getOwnerActivity() == null ? a : a) + " / " + texts(d.getWindow().getDecorView()));
                    View child = list.getAdapter().getView(pos, null, list);
                    list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                    break;
                }
                case "dialogtext": {
                    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
                    if (!arg.isEmpty()) { View v = findText(d.getWindow().getDecorView(), arg); while (!v.isClickable()) v = (View) v.getParent(); v.performClick(); }
                    break;
                }
                case "ime": {
                    String[] p = arg.split("=", 2);
                    EditText e = a.findViewById(a.getResources().getIdentifier(p[0], "id", a.getPackageName()));
                    e.setText(p[1]);
                    e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
                    break;
                }
                case "rowclick": {
                    String[] p = arg.split("=", 2);
                    ListView list = findList(a.getWindow().getDecorView());
                    View row = list.getChildAt(Integer.parseInt(p[0]) + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
                    row.findViewById(a.getResources().getIdentifier(p[1], "id", a.getPackageName())).performClick();
                    break;
                }
                case "confirm": {
                    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    System.out.println("alert: " + texts(d.getWindow().getDecorView()));
                    if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                    else ((android.support.v7.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                    break;
                }
                case "idn": {
                    String[] p = arg.split("=", 2);
                    java.util.List<View> l = new java.util.ArrayList<>();
                    byId(a.getWindow().getDecorView(), a.getResources().getIdentifier(p[1], "id", a.getPackageName()), l);
                    System.out.println("idn count " + l.size());
                    l.get(Integer.parseInt(p[0])).performClick();
                    break;
                }
                case "typev": {
                    String[] p = arg.split("=", 2);
                    java.util.List<View> l = new java.util.ArrayList<>();
                    byId(a.getWindow().getDecorView(), a.getResources().getIdentifier(p[0], "id", a.getPackageName()), l);
                    ((EditText) l.get(0)).setText(p[1]);
                    break;
                }
                case "grant":
                    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
                    break;
                case "marker": {
                    com.baidu.mapapi.map.BaiduMap map = ((com.baidu.mapapi.map.MapView) a.findViewById(R.id.bmapView)).getMap();
                    System.out.println("markers " + map.getMarkers().size());
                    map.performMarkerClick(map.getMarkers().get(Integer.parseInt(arg)));
                    break;
                }
                case "back":
                    a.onBackPressed();
                    break;
                case "item": {
                    ListView list = findList(a.getWindow().getDecorView());
                    int pos = Integer.parseInt(arg) + list.getHeaderViewsCount();
                    View child = list.getChildAt(pos - list.getFirstVisiblePosition());
                    if (child.hasOnClickListeners()) child.performClick();
                    else list.performItemClick(child, pos, list.getItemIdAtPosition(pos));
                    break;
                }
                case "right":
                    a.findViewById(R.id.custom_menu).performClick();
                    break;
                case "pop":
                    a = stack.pop();
                    break;
                case "follow":
                    stack.push(a);
                    a = TestApp.follow(a);
                    break;
                case "settle":
                    TestApp.settle();
                    break;
                default:
                    break;
            }
            TestApp.settle();
            System.out.println("== " + a.getClass().getSimpleName() + " " + TestApp.visibleTexts(a)
                    + " toast=" + ShadowToast.getTextOfLatestToast());
            TestApp.picture(a, "i7-" + (n++) + "-" + a.getClass().getSimpleName());
        }
    }
}
