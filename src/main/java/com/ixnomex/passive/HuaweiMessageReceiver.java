/*
 * Turns Huawei push SDK callbacks into PassiveMsgHelper.MsgInfo objects and hands each one to the
 * PassiveMsgHelper singleton with a numeric kind: 1 for a token and 2 for a pass-through payload.
 * Event and channel-state callbacks are only logged.
 */
package com.ixnomex.passive;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.ixnomex.utils.LogUtil;

import java.io.UnsupportedEncodingException;

public class HuaweiMessageReceiver extends PushReceiver {

   /**
    * 获取到推送token时回调，将token作为绑定结果分发。
    *
    * @param context 上下文对象
    * @param token 推送token
    * @param extras 附加信息
    *
    */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtil.logd("HuaweiMessageReceiver onToken " + token);
        PassiveMsgHelper.MsgInfo info = new PassiveMsgHelper.MsgInfo();
        // The error code is fixed at 0. MiPushMessageReceiver fills the same slot from the SDK's
        // result code.
        info.errCode = 0;
        // The slots follow the layout of the Xiaomi registration result: package name, channel
        // label, token, channel label. The Huawei path puts "huawei" where Xiaomi puts the command
        // string.
        info.str1 = context.getPackageName();
        info.str2 = "huawei";
        info.str3 = token;
        info.str4 = "huawei";
        // Kind 1 is the same kind the Xiaomi receiver uses for a registration, so one handler
        // serves both channels.
        PassiveMsgHelper.getInstance().handleMessage(1, info);
    }
	
   /**
    * 接收服务器推送的透传消息。
    *
    * @param context 上下文对象
    * @param msg 收到的透传消息（byte[]）
    * @param bundle 透传消息中的附属信息
    *
    */
   @Override
   public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
	   // The info object is created outside the try so the log line below can read str1. That
	   // value stays null if decoding fails.
	   PassiveMsgHelper.MsgInfo info = new PassiveMsgHelper.MsgInfo();
       try {
           // Every Java platform must support UTF-8, so the catch below is not reached in
           // practice.
           String content = new String(msg, "UTF-8");
           info.str1 = content;
           PassiveMsgHelper.getInstance().handleMessage(2, info);
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
       LogUtil.logd("HuaweiMessageReceiver onPushMsg " + info.str1);
        return false;
    }
 
   /**
    * 接收推送事件。
    *
    * @param context 上下文对象
    * @param event 事件类型
    * @param extras 事件中的附加消息
    *
    */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
		LogUtil.logd("HuaweiMessageReceiver onEvent " + event);
        // Calls the base class so its default event handling still runs after logging.
        super.onEvent(context, event, extras);
    }
 
   /**
    *
    * 推送通道状态变化时调用此接口。
    *
    * @param context 上下文对象
    * @param pushState 推送通道状态
    *
    */
    @Override
    public void onPushState(Context context, boolean pushState) {
       LogUtil.logd("HuaweiMessageReceiver onPushState "+pushState);
    }
}
