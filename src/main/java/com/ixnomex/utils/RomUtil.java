/*
 * Classifies the device's system build by probing vendor-specific system properties through
 * reflection. getSystem checks them in a fixed order and returns the first tag whose property is
 * non-empty.
 */
package com.ixnomex.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 判断手机系统（ROM）类型
 */
public class RomUtil {

    private static final String SYS_EMUI = "sys_emui";
    private static final String SYS_MIUI = "sys_miui";
    private static final String SYS_FLYME = "sys_flyme";
    private static final String SYS_OTHER = "sys_other";

    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_FLYME_ICON = "persist.sys.use.flyme.icon";

    /** 返回 sys_emui、sys_miui、sys_flyme 或 sys_other */
    public static String getSystem() {
        // EMUI is tested first and either of its two keys suffices, so a device exposing both EMUI
        // and MIUI keys is reported as EMUI.
        if (!TextUtils.isEmpty(getProp(KEY_EMUI_API_LEVEL)) || !TextUtils.isEmpty(getProp(KEY_EMUI_VERSION))) {
            return SYS_EMUI;
        }
        if (!TextUtils.isEmpty(getProp(KEY_MIUI_VERSION_NAME))) {
            return SYS_MIUI;
        }
        // Only the presence of a non-empty value counts, never its content.
        if (!TextUtils.isEmpty(getProp(KEY_FLYME_ICON))) {
            return SYS_FLYME;
        }
        return SYS_OTHER;
    }

    /** 读系统属性（android.os.SystemProperties 为隐藏类，用反射），读不到时返回 null */
    private static String getProp(String key) {
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method, becomes null, which
            // getSystem treats like an empty property.
            return null;
        }
    }
}
