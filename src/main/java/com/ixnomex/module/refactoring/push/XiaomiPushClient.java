/*
 * bind and unbind map directly onto MiPushClient.registerPush and unregisterPush, using the
 * context given at construction and the APP_ID and APP_KEY constants.
 */
package com.ixnomex.module.refactoring.push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

public class XiaomiPushClient implements IPushClient {

    private final Context mContext;

    private final static String APP_ID = "";
    private final static String APP_KEY = "";

    public XiaomiPushClient(Context context) {
        mContext = context;
    }

    @Override
    public void bind() {
        MiPushClient.registerPush(mContext, APP_ID, APP_KEY);
    }

    @Override
    public void unbind() {
        MiPushClient.unregisterPush(mContext);
    }

}
