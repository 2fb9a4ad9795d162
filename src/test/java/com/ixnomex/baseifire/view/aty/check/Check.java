package com.ixnomex.baseifire.view.aty.check;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.TestApp;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.FileManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the self-check tests share: the way in from the home, taps on what the user sees, and QR scans. */
public final class Check {
    private Check() {
    }

    /** Taps the home tile of the given function bit in MainAty and returns the screen it opens. */
    public static Activity tile(Activity main, int function) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (TestApp.nextStarted(main) != null) {
            // drops the home's permission requests
        }
        Activity next = TestApp.tile(main, function);
        TestApp.settle();
        return next;
    }

    /** Follows the screen the given one started and lets its first loads finish. */
    public static Activity open(Activity from) {
        Activity next = TestApp.follow(from);
        TestApp.settle();
        return next;
    }

    /** Taps the shown view whose text starts with the given one (or its nearest clickable parent). */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the view with the given id in the list row that shows the text. */
    public static void tapInRow(Activity activity, String text, int id) {
        View view = TestApp.find(activity, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().startsWith(text));
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        view.findViewById(id).performClick();
        TestApp.settle();
    }

    /** Taps a text of the dialog shown last. */
    public static void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        TestApp.tap(root, Pattern.quote(text) + ".*");
    }

    public static void tapId(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.settle();
    }

    public static boolean shows(Activity activity, String text) {
        return TestApp.find(activity.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().contains(text)) != null;
    }

    /** The texts (title, message, buttons) of the dialog shown last. */
    public static String dialogText() {
        StringBuilder texts = new StringBuilder();
        TestApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> {
            if (v instanceof TextView) {
                texts.append(((TextView) v).getText()).append('|');
            }
            return false;
        });
        return texts.toString();
    }

    /** Takes a photo with the camera in the picker the screen opened (PickImgAty). */
    public static void photo(Activity screen) throws Exception {
        Activity pick = TestApp.follow(screen);
        Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        FileManager.getImageFile("last.jpg").getParentFile().mkdirs();
        Files.write(FileManager.getImageFile("last.jpg").toPath(), new byte[]{1, 2, 3});
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        TestApp.settle();
    }

    /** Taps the scan button of the title bar, then shows the code to the camera of the scanner that opens. */
    public static void scanFromTitle(Activity screen, String code) {
        tapId(screen, R.id.custom_search);
        scan(screen, code);
    }

    /**
     * Follows the CaptureActivity the screen started, grants the camera, lets its preview surface come up
     * and hands the camera one preview frame (NV21) holding the QR code of the text.
     */
    public static void scan(Activity screen, String code) {
        Activity capture = TestApp.follow(screen);
        assertTrue(capture instanceof CaptureActivity);
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
        TestApp.settle();
    }

    private static byte[] frame(String code, int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 0xff);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        try {
            int side = Math.min(width, height);
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (matrix.get(x, y)) {
                        frame[y * width + x] = 0;
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return frame;
    }
}
