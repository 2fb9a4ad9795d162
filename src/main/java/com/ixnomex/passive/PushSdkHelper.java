/*
 * Hides the choice of push channel behind PushSdkRegister. getPushSdk returns an
 * AutoPushSdkRegister, which checks the ROM once in its constructor. If the device reports EMUI
 * with a high enough API level and Huawei ID version, it picks Huawei. Otherwise it picks Xiaomi.
 * After that choice, every interface call is forwarded to the chosen register. The Huawei register
 * connects an HMS client and requests a token once the connection is made. The Xiaomi register
 * calls MiPushClient directly.
 */
package com.ixnomex.passive;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.RomUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;

public class PushSdkHelper {
    /**
     * Type codes that getPushSDKType reports. XIAOMI and HUAWEI are returned by the registers
     * below.
     */
    public static final int BAIDU = 0;

    public static final int XIAOMI = 101;
    public static final int HUAWEI = 102;
    public static final int MEIZU = 103;
    /**
     * 获取推送SDK
     */
    public static PushSdkRegister getPushSdk(Context context) {
        // Each call builds a new register and repeats the ROM check. Callers should keep one
        // instance, because the Huawei register owns its own client: unbind on another instance
        // disconnects a client that was never connected.
        return new AutoPushSdkRegister(context);
    }

    /**
     * 推送注册接口
     */
    public static interface PushSdkRegister {
        /**绑定*/
        void bind();
        /**取消绑定*/
        void unbind();
        /**获取推送SDK类型*/
        int getPushSDKType();
        /**设置本地消息提醒方式*/
        boolean setLoaclNotifyType(int type);
        /**是否需要设置远程消息提醒方式*/
        boolean shouldSetRemoteNotifyType();
    }

    /**
     * 自适配注册器
     */
    private static class AutoPushSdkRegister implements PushSdkRegister {
        /**
         * Set once in the constructor and never null afterwards, because the Xiaomi fallback runs
         * whenever Huawei is not chosen.
         */
        PushSdkRegister mRigister;
        private AutoPushSdkRegister(Context context) {
            String sys = RomUtil.getSystem();
            LogUtil.logd("AutoPushSdkRegister sys=" + sys);
            boolean useHuawei = false;
            if ("sys_emui".equals(sys)) {
                // Both values start at 0. Any exception in the lookups below leaves them under the
                // thresholds, which selects Xiaomi.
                int level = 0;
                int hwid = 0;
                try {
                    // Reads the hidden android.os.SystemProperties.get(String) by reflection.
                    Class<?> classType = Class.forName("android.os.SystemProperties");
                    Method getMethod = classType.getDeclaredMethod("get", new Class[] { String.class });
                    String version = (String) getMethod.invoke(classType, "ro.build.hw_emui_api_level");
                    // A missing or non-numeric property throws here. The package lookup is then
                    // skipped, so hwid stays 0.
                    level = Integer.parseInt(version);
                    // Throws NameNotFoundException when the Huawei ID package is not installed.
                    // That is caught below.
                    PackageInfo pkginfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
                    if (pkginfo != null) {
                        hwid = pkginfo.versionCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.logd("EMUI emuiApiLevel=" + level + ",hwid=" + hwid);
                // Both thresholds must hold. Level 10 with hwid 20401300 uses Huawei. Level 9, or
                // hwid 20401299, falls back to Xiaomi.
                if (level > 9 && hwid >= 20401300) {//华为系统且SDK版本支持时使用
                    useHuawei = true;
                    mRigister = new HuaweiPushSdkRegister(context);
                }
            }
            if (!useHuawei) {//其他情况使用小米推送
                mRigister = new MiPushSdkRegister(context);
            }
        }
        public void bind() {
            mRigister.bind();
        }
        public void unbind() {
            mRigister.unbind();
        }
        public int getPushSDKType() {
            return mRigister.getPushSDKType();
        }
        public boolean setLoaclNotifyType(int loaclNotifyType) {
            return mRigister.setLoaclNotifyType(loaclNotifyType);
        }
        public boolean shouldSetRemoteNotifyType() {
            return mRigister.shouldSetRemoteNotifyType();
        }
    }

    /**
     * 小米推送注册器
     */
    private static class MiPushSdkRegister implements PushSdkRegister {
        Context mContext;
        private final String APP_ID = "YOUR_MIPUSH_APP_ID";
        private final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
        private MiPushSdkRegister(Context context) {
            this.mContext = context;
        }
        public void bind() {
            MiPushClient.registerPush(mContext, APP_ID, APP_KEY);
        }
        public void unbind() {
            MiPushClient.unregisterPush(mContext);
        }
        public int getPushSDKType() {
            return XIAOMI;
        }
        public boolean setLoaclNotifyType(int loaclNotifyType) {
            LogUtil.logd("PushSdkHelper MiPushClient setLoaclNotifyType " + loaclNotifyType);
            // Always reports success, which lets callers apply the local notification type on this
            // channel.
            MiPushClient.setLocalNotificationType(mContext, loaclNotifyType);
            return true;
        }
        public boolean shouldSetRemoteNotifyType() {
            return true;
        }
    }

    /**
     * 华为推送注册器
     */
    private static class HuaweiPushSdkRegister implements PushSdkRegister, HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener{
        Context mContext;
        HuaweiApiClient client;

        /**
         * The client is built once per register, with this object as both the connection callback
         * and the failure listener.
         */
        private HuaweiPushSdkRegister(Context context) {
            this.mContext = context;
            client = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        public void bind() {
            LogUtil.logd("HuaweiPushSdkRegister bind");
            // Connects against the activity that BaseActivity reports as current. onConnected or
            // onConnectionFailed then follows.
            client.connect(BaseActivity.getCurrentAty());
        }
        public void unbind() {
            LogUtil.logd("HuaweiPushSdkRegister unbind");
            client.disconnect();
        }
        public void onConnected() {
            LogUtil.logd("HuaweiPushSdkRegister onConnected");
            // The token is requested only after the connection succeeds.
            PendingResult<TokenResult> result = HuaweiPush.HuaweiPushApi.getToken(client);
            result.setResultCallback(new ResultCallback<TokenResult>() {
                @Override
                public void onResult(TokenResult result) {
                    // The result is only logged here. Token dispatch to PassiveMsgHelper happens
                    // only in HuaweiMessageReceiver.onToken.
                    LogUtil.logd("HuaweiPushSdkRegister onResult " + result.getTokenRes().getToken());
                }
            });
        }
        public void onConnectionSuspended(int i) {
            LogUtil.logd("HuaweiPushSdkRegister onConnectionSuspended " + i);
            // Reconnects at once whenever the connection is suspended.
            client.connect(BaseActivity.getCurrentAty());
        }
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // A failure is only logged. There is no switch to the Xiaomi register.
            LogUtil.logd("HuaweiPushSdkRegister onConnectionFailed " + connectionResult.getErrorCode());
        }
        public int getPushSDKType() {
            return HUAWEI;
        }
        public boolean setLoaclNotifyType(int loaclNotifyType) {
            // Returning false tells callers this channel does not take a local notification type.
            return false;
        }
        public boolean shouldSetRemoteNotifyType() {
            return false;
        }
    }
}
