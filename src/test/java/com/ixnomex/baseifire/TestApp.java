package com.ixnomex.baseifire;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnomex.baseifire.view.element.FunctionView;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.commom.MyShared;
import com.ixnomex.module.login.LoginAty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.FireManagerService;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start share: the backend stand-in on 127.0.0.1, the app pointed at it through its own
 * setting, and the host's part of running screens (waiting on the main looper, following started activities,
 * pictures and visible texts of a screen).
 */
public final class TestApp {
    public static final String ACCOUNT = "admin";
    public static final String PASSWORD = "123456";

    private static FireManagerService sBackend;

    private TestApp() {
    }

    /** The backend stand-in, started once per class loader with the sample data of stubs/backend/data. */
    public static synchronized FireManagerService backend() {
        if (sBackend == null) {
            try {
                sBackend = new FireManagerService(Paths.get(System.getProperty("backend.data", "stubs/backend/data")), 0);
                sBackend.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sBackend;
    }

    /** Stores the backend's address under the app's own server setting, before the app first reads it. */
    public static FireManagerService connect() {
        FireManagerService backend = backend();
        MyShared.saveString("KEY_CONFIGURE_SERVER_ADDR", backend.getAddress());
        backend.clearRequests();
        requeueBackgroundTasks();
        return backend;
    }

    /**
     * Robolectric empties the background loopers' queues between tests, while MultiTaskTool keeps one looper message
     * per queued task: a task whose message was dropped would run in place of the next task added. Each task still
     * queued gets its message again (a message that finds no task does nothing).
     */
    private static void requeueBackgroundTasks() {
        try {
            MultiTaskTool tool = MultiTaskTool.getInstance();
            Field tasks = MultiTaskTool.class.getDeclaredField("mTasks");
            Field handler = MultiTaskTool.class.getDeclaredField("mPoolThreadHander");
            tasks.setAccessible(true);
            handler.setAccessible(true);
            synchronized (tool) {
                List<?> pools = (List<?>) tasks.get(tool);
                for (int pool = 0; pool < pools.size(); pool++) {
                    for (int n = ((List<?>) pools.get(pool)).size(); n > 0; n--) {
                        ((Handler) handler.get(tool)).sendEmptyMessage(100 + pool);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after about a minute. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets queued work and a short stretch of the main looper's clock run. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent of the next activity that the given one (or the application) started, or null. */
    public static Intent nextStarted(Activity from) {
        Intent intent = from == null ? null : shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** Waits until the given activity starts another, then creates that one as the host would. */
    public static Activity follow(Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil("a screen started by " + from.getClass().getSimpleName(), () -> (started[0] = nextStarted(from)) != null);
        return open(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the scan screen the given activity started and hands it a code as its camera would: through the caller's
     * code checker to the caller's listener.
     */
    public static void scan(Activity from, String code) {
        Activity capture = follow(from);
        try {
            Method scanned = CaptureActivity.class.getDeclaredMethod("onCodeScanned", String.class);
            scanned.setAccessible(true);
            scanned.invoke(capture, code);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the account and password into LoginAty, ticks the agreement and presses login. */
    public static void typeLogin(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edit_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_login_pswd)).setText(password);
        CheckBox agreement = login.findViewById(R.id.cb_login_agreement);
        if (!agreement.isChecked()) {
            agreement.performClick();
        }
        ((Button) login.findViewById(R.id.bnt_login)).performClick();
    }

    /** Logs in from LoginAty as a user would and returns the screen that follows (MainAty). */
    public static Activity login() {
        connect();
        // The user allows the location that MainAty asks for, so its request does not stand in the started queue.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LoginAty login = start(LoginAty.class, null);
        typeLogin(login, ACCOUNT, PASSWORD);
        return follow(login);
    }

    /** Logs in with the login reply's permissionStr replaced (null keeps the sample's) and returns MainAty. */
    public static Activity login(String permissions) {
        if (permissions != null) {
            backend().setAnswer("login", data("login")
                    .replaceFirst("\"permissionStr\": \"[^\"]*\"", "\"permissionStr\": \"" + permissions + "\""));
        }
        try {
            return login();
        } finally {
            backend().setAnswer("login", null);
        }
    }

    /** Logs in with the given permissions (null: the sample's), taps the home tile of the function bit, returns its screen. */
    public static Activity openTile(String permissions, int functionId) {
        Activity main = login(permissions);
        settle();
        return tile(main, functionId);
    }

    /** Swipes the home tile pages until the tile of the function bit shows, taps it and opens the screen it starts. */
    public static Activity tile(Activity main, int functionId) {
        ViewPager pages = main.findViewById(R.id.viewpager);
        for (int page = 0; tile(pages, functionId) == null; page++) {
            pages.setCurrentItem(page, false);
            settle();
        }
        tile(pages, functionId).performClick();
        return follow(main);
    }

    /** The home tile of a function bit. */
    public static View tile(View root, int functionId) {
        return find(root, v -> v.getTag() instanceof FunctionView.FunctionFeatrue
                && ((FunctionView.FunctionFeatrue) v.getTag()).functionId == functionId);
    }

    /** The backend stand-in's sample answer of a servlet, as text. */
    public static String data(String servlet) {
        try {
            return new String(Files.readAllBytes(Paths.get("stubs/backend/data", servlet + ".json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last request the backend got for a servlet, once there is one. */
    public static FireManagerService.Request last(FireManagerService backend, String name) {
        waitUntil(name, () -> !backend.getRequests(name).isEmpty());
        List<FireManagerService.Request> requests = backend.getRequests(name);
        return requests.get(requests.size() - 1);
    }

    public static void tap(Activity activity, String regex) {
        tap(activity.getWindow().getDecorView(), regex);
    }

    /** Taps the text matching the pattern once shown: its nearest clickable parent, or its row in a list. */
    public static void tap(View root, String regex) {
        Predicate<View> shows = v -> v instanceof TextView && ((TextView) v).getText().toString().trim().matches("(?s)" + regex);
        waitUntil(regex, () -> find(root, shows) != null);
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
        settle();
    }

    /** Presses the view showing the given text in the popup window shown last. */
    public static PopupWindow clickPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = withText(popup.getContentView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
        return popup;
    }

    /** Presses the given button (DialogInterface.BUTTON_...) of the dialog shown last. */
    public static void dialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shown");
        }
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        settle();
    }

    /** Types into the latest dialog's input (when given) and presses its positive button. */
    public static void confirm(String input) {
        if (input != null) {
            ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(input);
        }
        dialog(DialogInterface.BUTTON_POSITIVE);
    }

    /** A small JPEG in the activity's cache, as the camera or the gallery would hand it over. */
    public static String photo(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }

    /** The first shown view matching under the activity's window; fails when there is none. */
    public static View find(Activity activity, Predicate<View> p) {
        View found = find(activity.getWindow().getDecorView(), p);
        if (found == null) {
            throw new AssertionError("nothing shown matches in " + activity.getClass().getSimpleName() + ": " + visibleTexts(activity));
        }
        return found;
    }

    /** The first shown view (depth first) under view that matches, or null. */
    public static View find(View view, Predicate<View> p) {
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

    /** The first shown TextView (depth first) with exactly the given text, else the first that contains it, or null. */
    public static TextView text(View root, String text) {
        TextView exact = (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        return exact != null ? exact : (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text));
    }

    public static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The first view under root whose text equals the given one, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG under target/screens. */
    public static File picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
