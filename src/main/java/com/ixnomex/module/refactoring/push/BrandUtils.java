/*
 * Picks HUAWEI only when the device brand, the ro.build.hw_emui_api_level system property and the
 * version code of package com.huawei.hwid all pass the checks below; every other device gets
 * XIAOMI.
 */
package com.ixnomex.module.refactoring.push;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.Method;

public class BrandUtils {

    public static final int HUAWEI = 1;
    public static final int XIAOMI = 2;

    public static int getBrand(Context context) {
        return isHuaweiDevice(context) ? HUAWEI : XIAOMI;
    }

    private static boolean isHuaweiDevice(Context context) {
        if (!"huawei".equalsIgnoreCase(Build.BRAND) && !"HONOR".equalsIgnoreCase(Build.BRAND))
            return false;
        int apiLevel = 0;
        int versionCode = 0;
        try {
            // SystemProperties is not public SDK API, so its get(String) is called through
            // reflection; an empty or non-numeric value makes parseInt throw.
            Class<?> buildExClass = Class.forName("android.os.SystemProperties");
            Method mth = buildExClass.getDeclaredMethod("get", new Class[]{String.class});
            apiLevel = Integer.parseInt((String) mth.invoke(buildExClass, new Object[]{"ro.build.hw_emui_api_level"}));
            PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            if (pinfo != null) {
                versionCode = pinfo.versionCode;
            }
        } catch (Exception e) {
            // Any exception, including a missing package, leaves the value not yet set at 0, so
            // the check below returns false.
            e.printStackTrace();
        }
        return apiLevel > 9 && versionCode >= 20401300;
    }

}
