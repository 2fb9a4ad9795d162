/*
 * Stand-in for the Huawei HMS push receiver base (com.huawei.hms.support.api.push.PushReceiver), which
 * is not served. The app's subclass is declared in the manifest for HuaweiPush.ACTION_REGISTRATION and
 * HuaweiPush.ACTION_RECEIVE; this base turns those broadcasts into onToken and onPushMsg.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (HuaweiPush.ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra(HuaweiPush.EXTRA_TOKEN), extras);
        } else if (HuaweiPush.ACTION_RECEIVE.equals(intent.getAction())) {
            byte[] msg = intent.getByteArrayExtra(HuaweiPush.EXTRA_MESSAGE);
            if (msg != null) {
                onPushMsg(context, msg, extras);
            }
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
