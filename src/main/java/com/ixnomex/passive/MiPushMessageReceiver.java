/*
 * Turns Xiaomi push SDK callbacks into PassiveMsgHelper.MsgInfo objects and passes them to the
 * PassiveMsgHelper singleton. Each callback uses its own kind: 2 for a pass-through message, 3 for
 * a clicked notification, 5 for an arrived notification and 1 for a registration result.
 * Notification kinds carry title, description and content in str1 to str3. Pass-through carries
 * only the content in str1, which matches what HuaweiMessageReceiver sends for kind 2.
 */
package com.ixnomex.passive;

import android.content.Context;

import com.ixnomex.utils.LogUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        LogUtil.logd("MiPushMessageReceiver onReceivePassThroughMessage " + message);
        PassiveMsgHelper.MsgInfo info = new PassiveMsgHelper.MsgInfo();
        info.str1 = message.getContent();
        PassiveMsgHelper.getInstance().handleMessage(2, info);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtil.logd("MiPushMessageReceiver onNotificationMessageClicked " + message);
        PassiveMsgHelper.MsgInfo info = new PassiveMsgHelper.MsgInfo();
        // Click and arrival fill the slots the same way. Only the kind, 3 or 5, tells the handler
        // which event happened.
        info.str1 = message.getTitle();
        info.str2 = message.getDescription();
        info.str3 = message.getContent();
        PassiveMsgHelper.getInstance().handleMessage(3, info);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.logd("MiPushMessageReceiver onNotificationMessageArrived " + message);
        PassiveMsgHelper.MsgInfo info = new PassiveMsgHelper.MsgInfo();
        info.str1 = message.getTitle();
        info.str2 = message.getDescription();
        info.str3 = message.getContent();
        PassiveMsgHelper.getInstance().handleMessage(5, info);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtil.logd("MiPushMessageReceiver onReceiveRegisterResult " + message);
        // Only the "register" command is forwarded. Other command results reaching this callback
        // are only logged.
        if ("register".equals(message.getCommand())) {
            List<String> args =message.getCommandArguments();
            // The token is the first command argument. It is null when the list is null or empty,
            // so str3 may be null even though the result is forwarded.
            String token = (args != null && args.size() > 0) ? args.get(0) : null;
            PassiveMsgHelper.MsgInfo info = new PassiveMsgHelper.MsgInfo();
            // The SDK's long result code is narrowed to int.
            info.errCode = (int) message.getResultCode();
            info.str1 = context.getPackageName();
            // str2 and str4 both carry the command string, here always "register". These are the
            // slots where the Huawei receiver puts "huawei".
            info.str2 = message.getCommand();
            info.str3 = token;
            info.str4 = message.getCommand();
            PassiveMsgHelper.getInstance().handleMessage(1, info);
        }
    }

    /**
     * Command results arriving here are dropped without logging.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }
}
