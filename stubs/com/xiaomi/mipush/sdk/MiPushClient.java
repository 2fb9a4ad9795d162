/*
 * Stand-in for the Xiaomi push SDK client (com.xiaomi.mipush.sdk.MiPushClient), which is not served.
 * Registering gives this app a push id and hands it, as the register result, to the app's receiver
 * (the PushMessageReceiver subclass the manifest declares for ACTION_RECEIVE_MESSAGE). The static
 * send methods play the push server: a message given to them reaches that receiver the same way.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    /** The broadcast action the app's receiver listens for. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";

    static final String EXTRA_KIND = "mipush_kind";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final int KIND_COMMAND = 1;
    static final int KIND_PASS_THROUGH = 2;
    static final int KIND_NOTIFICATION_ARRIVED = 3;
    static final int KIND_NOTIFICATION_CLICKED = 4;

    private static final String PREFS = "mipush_standin";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_LOCAL_NOTIFY_TYPE = "local_notification_type";

    private MiPushClient() {
    }

    /**
     * Registers the app; the register result, carrying the app's push id as its first argument,
     * then reaches the app's receiver. The id stays the same for later registrations.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString(KEY_REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString(KEY_REG_ID, regId).putString(KEY_APP_ID, appId).putBoolean(KEY_REGISTERED, true).apply();
        deliverCommand(context, COMMAND_REGISTER, Collections.singletonList(regId), 0L);
    }

    /**
     * Unregisters the app; messages sent afterwards are dropped until it registers again.
     */
    public static void unregisterPush(Context context) {
        SharedPreferences sp = prefs(context);
        sp.edit().putBoolean(KEY_REGISTERED, false).apply();
        deliverCommand(context, COMMAND_UNREGISTER, new ArrayList<String>(), 0L);
    }

    public static void setLocalNotificationType(Context context, int notifyType) {
        prefs(context).edit().putInt(KEY_LOCAL_NOTIFY_TYPE, notifyType).apply();
    }

    /**
     * Sends a pass-through message with the given content to the app. Returns false, sending
     * nothing, while the app is not registered.
     */
    public static boolean sendPassThroughMessage(Context context, String content) {
        return sendMessage(context, KIND_PASS_THROUGH, new MiPushMessage(null, null, content));
    }

    /**
     * Sends a notification message to the app: its arrival, or with clicked true the user's tap
     * on it. Returns false, sending nothing, while the app is not registered.
     */
    public static boolean sendNotificationMessage(Context context, String title, String description,
                                                  String content, boolean clicked) {
        return sendMessage(context, clicked ? KIND_NOTIFICATION_CLICKED : KIND_NOTIFICATION_ARRIVED,
                new MiPushMessage(title, description, content));
    }

    private static boolean sendMessage(Context context, int kind, MiPushMessage message) {
        if (!prefs(context).getBoolean(KEY_REGISTERED, false)) {
            return false;
        }
        Intent intent = newIntent(context, kind);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }

    private static void deliverCommand(Context context, String command, List<String> arguments, long resultCode) {
        Intent intent = newIntent(context, KIND_COMMAND);
        intent.putExtra(EXTRA_MESSAGE, new MiPushCommandMessage(command, arguments, resultCode));
        context.sendBroadcast(intent);
    }

    private static Intent newIntent(Context context, int kind) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
