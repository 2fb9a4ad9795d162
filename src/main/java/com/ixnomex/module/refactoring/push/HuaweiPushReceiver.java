/*
 * Receives HMS push callbacks: token delivery, pass-through messages decoded as UTF-8, events
 * handed on to the superclass, and push state changes.
 */
package com.ixnomex.module.refactoring.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.StandardCharsets;

public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        extras.getString("belongId");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        new String(msg, StandardCharsets.UTF_8);
        // Every message gets false back, whatever its content.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {

    }
}
