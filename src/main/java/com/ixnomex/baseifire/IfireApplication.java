/*
 * Keeps this Application in a static field for global access and sets up shared helpers: the
 * constructor stores the instance, attachBaseContext installs MultiDex, and onCreate then starts
 * the singleton helper, screen adaptation and crash handler before logging the process name.
 */
package com.ixnomex.baseifire;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDex;

import com.ixnomex.commom.SingleInstance;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ScreenAdapter;

/**
 * 实现Application的Gobal实例功能
 */

public class IfireApplication extends Application {
    public static final String TAG = "IfireApplication";

    private static Application mGobalApplication;

    public IfireApplication() {
        IfireApplication.mGobalApplication = this;
    }

    public static Application getGobalApplication(){
        if (null == mGobalApplication){
            throw new IllegalArgumentException("The IfireApplication is not Instanced");
        }
        return mGobalApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SingleInstance.initialize(this);
        ScreenAdapter.setup(this);
        ScreenAdapter.register(this, 360, 0, 0);
        CrashHandler.instance(this);

        LogUtil.logd(TAG + " onCreate " + getCurProcessName(this));
    }

    /**
     * Walks the running process list for the entry whose pid equals this process's pid; if none
     * matches it returns null, which the log in onCreate then prints as null.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context must be attached before MultiDex.install, and installing here, before
        // onCreate, lets onCreate use classes from the extra dex files.
        super.attachBaseContext(base);
        //突破65535的代码上限
        MultiDex.install(this);
    }

    public static class AppInfo{
        /**
         * Computed once, when AppInfo is first used, by masking FLAG_DEBUGGABLE out of the flags,
         * where a nonzero result means a debuggable build; mGobalApplication must already be set
         * by then.
         */
        public static final boolean DEBUG = (mGobalApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
