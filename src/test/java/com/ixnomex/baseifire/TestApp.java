package com.ixnomex.baseifire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.commom.MyShared;
import com.ixnomex.module.login.LoginAty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper (and its clock) until the condition holds, or fails after about 20 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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
