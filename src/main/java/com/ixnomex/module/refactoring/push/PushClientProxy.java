/*
 * Chooses the push client once, at construction, via BrandUtils.getBrand and PushClientFactory,
 * then forwards bind and unbind to it. bind acts only in the app's main process, while unbind is
 * always forwarded.
 */
package com.ixnomex.module.refactoring.push;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PushClientProxy implements IPushClient {

    private final Context mContext;
    private final IPushClient mClient;

    public PushClientProxy(Context context) {

        mContext = context;

        final int brand = BrandUtils.getBrand(mContext);
        final PushClientFactory factory = new PushClientFactory();
        mClient = factory.getPushClient(brand, mContext);

    }

    @Override
    public void bind() {
        if(shouldInit(mContext))
            mClient.bind();
    }

    @Override
    public void unbind() {
        mClient.unbind();
    }

    /**
     * True when a running process has this pid and a name equal to the package name, the default
     * main process name; a process named package:suffix fails the equality.
     */
    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
