/*
 * Stand-in for the Xiaomi push SDK receiver base (com.xiaomi.mipush.sdk.PushMessageReceiver), which
 * is not served. The app's subclass is declared in the manifest for MiPushClient.ACTION_RECEIVE_MESSAGE;
 * this base turns the broadcasts MiPushClient sends into the callbacks below.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Routes each ACTION_RECEIVE_MESSAGE broadcast by its EXTRA_KIND to an empty callback that
 * subclasses override; a register result reaches onReceiveRegisterResult, then onCommandResult,
 * both synchronously within onReceive.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !MiPushClient.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Object message = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        switch (intent.getIntExtra(MiPushClient.EXTRA_KIND, 0)) {
            case MiPushClient.KIND_COMMAND:
                MiPushCommandMessage command = (MiPushCommandMessage) message;
                if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
                onCommandResult(context, command);
                break;
            case MiPushClient.KIND_PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case MiPushClient.KIND_NOTIFICATION_ARRIVED:
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case MiPushClient.KIND_NOTIFICATION_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
