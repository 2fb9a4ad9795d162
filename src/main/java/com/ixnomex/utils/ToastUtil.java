/*
 * Shows short or long toasts from a string or a resource id, running the display on the main
 * thread when called from another thread.
 */
package com.ixnomex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示工具，任何线程都可调用：不在主线程时转到主线程显示。
 */
public class ToastUtil {

    /**
     * Bound to the main looper once at class load, so posts from any thread run on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String text) {
        show(context, text, 0, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        show(context, null, resId, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, 0, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, null, resId, Toast.LENGTH_LONG);
    }

    private static void show(Context context, final String text, final int resId, final int duration) {
        // The application context is used so that a posted toast does not hold on to an activity.
        final Context appContext = context.getApplicationContext();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Non-null text wins; the resource overloads pass null text, so the id is resolved
                // inside the task on the main thread.
                CharSequence msg = text != null ? text : appContext.getText(resId);
                Toast.makeText(appContext, msg, duration).show();
            }
        };

        // On the main thread the toast shows at once instead of waiting behind queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }
}
