/*
 * Stand-in for the Huawei HMS push service (com.huawei.hms.support.api.push.HuaweiPush), which is not
 * served. getToken, on a connected client, gives the app a push token and hands it to the app's
 * receiver (the PushReceiver subclass the manifest declares for ACTION_REGISTRATION);
 * sendPassThroughMessage plays the push server and hands a message to that receiver
 * (ACTION_RECEIVE) once the app holds a token.
 */
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class HuaweiPush {
    public static final Api PUSH_API = new Api("HuaweiPush.API");

    /** Broadcast action carrying a new token to the app's receiver. */
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    /** Broadcast action carrying a pass-through message to the app's receiver. */
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

    static final String EXTRA_TOKEN = "device_token";
    static final String EXTRA_MESSAGE = "msg_data";
    static final String EXTRA_BELONG_ID = "belongId";

    private static final String PREFS = "hms_push_standin";
    private static final String KEY_TOKEN = "token";

    private HuaweiPush() {
    }

    public static class HuaweiPushApi {
        private HuaweiPushApi() {
        }

        /**
         * Gives the app its token (the same one on every call) and sends it to the app's receiver.
         * A client that is not connected gets a result without a token and nothing is sent.
         */
        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (!client.isConnected()) {
                return new PendingResult<>(new TokenResult(null));
            }
            Context context = client.getContext();
            SharedPreferences sp = prefs(context);
            String token = sp.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_TOKEN, token).apply();
            }
            Intent intent = newIntent(context, ACTION_REGISTRATION);
            intent.putExtra(EXTRA_TOKEN, token);
            context.sendBroadcast(intent);
            return new PendingResult<>(new TokenResult(token));
        }

        /**
         * Sends a pass-through message with the given content (UTF-8) to the app. Returns false,
         * sending nothing, while the app holds no token.
         */
        public static boolean sendPassThroughMessage(Context context, String content) {
            if (prefs(context).getString(KEY_TOKEN, null) == null) {
                return false;
            }
            Intent intent = newIntent(context, ACTION_RECEIVE);
            intent.putExtra(EXTRA_MESSAGE, content.getBytes(StandardCharsets.UTF_8));
            context.sendBroadcast(intent);
            return true;
        }
    }

    private static Intent newIntent(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_BELONG_ID, context.getPackageName());
        return intent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
