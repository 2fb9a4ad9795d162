/*
 * Keeps one lazily created instance per helper subclass, built through reflection with the
 * application context, and resets all created instances together. Each subclass must declare a
 * constructor that takes only a Context.
 */
package com.ixnomex.commom.singleinst;

import android.content.Context;

import com.ixnomex.baseifire.IfireApplication;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseHelper {


    private static Map<String, BaseHelper> mHelperCaches = new HashMap<>();

    protected Context mContext;

    public static synchronized <T extends BaseHelper> T instance(Class<T> tClass) {

        // The cache is keyed by class name. If construction throws, the stack trace is printed and
        // nothing is cached, so null is returned and the next call tries again.
        if (!mHelperCaches.containsKey(tClass.getName())) {
            try {
                Constructor<T> constructor = tClass.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                T instance = constructor.newInstance(IfireApplication.getGobalApplication());
                mHelperCaches.put(tClass.getName(), instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (T) mHelperCaches.get(tClass.getName());
    }

    public static synchronized void resetAllHelper() {

        // Only helpers already created are reset; none is created here.
        for (BaseHelper helper : mHelperCaches.values()) {
            LogUtil.logd("reset " + helper.getClass().getSimpleName());
            helper.reset();
        }
    }

    protected BaseHelper(Context context) {
        mContext = context;
    }

    public abstract void reset();
}
