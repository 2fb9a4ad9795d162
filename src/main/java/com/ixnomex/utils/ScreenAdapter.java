/*
 * Rescales display metrics so that a fixed design size in dp maps onto the actual screen. setup
 * must capture the system's own density and scaled density before anything is rewritten. register
 * calls setup if needed, adapts the application's metrics immediately, and then re-adapts both
 * application and activity metrics whenever an activity is created. The saved originals feed the
 * font ratio that adapt applies.
 */
package com.ixnomex.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿的宽（或高）dp 数改写 density，使布局里的 dp 在各种屏幕上占同样比例。
 * setup 记下系统原始的 density 并跟踪字体缩放；register 在每个 Activity 创建时改写 density。
 */
public class ScreenAdapter {

    /** register 的 matchBase：按宽适配 */
    private static final int MATCH_BASE_WIDTH = 0;

    /**
     * Zero means setup has not run yet; both setup and register test it to avoid recapturing
     * values.
     */
    private static float sNonCompatDensity;
    private static float sNonCompatScaledDensity;

    /** 记下系统原始 density，字体缩放改变时更新 scaledDensity */
    public static void setup(final Application application) {
        final DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        // Captures only once, since a later capture would record the already adapted density as
        // the original and lose the true font ratio.
        if (sNonCompatDensity == 0) {
            sNonCompatDensity = appMetrics.density;
            sNonCompatScaledDensity = appMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Only the scaled density is refreshed, so a change to the user's font
                        // size reaches the next adapt through the ratio.
                        sNonCompatScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * 注册适配：designWidthInDp / designHeightInDp 为设计稿尺寸（为 0 表示不按该边适配），
     * matchBase 为 0 时按宽适配，否则按高适配。
     */
    public static void register(final Application application, final float designWidthInDp,
                                final float designHeightInDp, final int matchBase) {
        if (sNonCompatDensity == 0) {
            setup(application);
        }
        adapt(application.getResources().getDisplayMetrics(), designWidthInDp, designHeightInDp, matchBase);

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both are written because the activity's resources may hold a DisplayMetrics
                // object distinct from the application's.
                adapt(application.getResources().getDisplayMetrics(), designWidthInDp, designHeightInDp, matchBase);
                adapt(activity.getResources().getDisplayMetrics(), designWidthInDp, designHeightInDp, matchBase);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void adapt(DisplayMetrics metrics, float designWidthInDp, float designHeightInDp, int matchBase) {
        float targetDensity;
        // Width is used only when matchBase is 0 and a width is given; otherwise it falls to
        // height, so matchBase 0 with a zero width still adapts by height when a height is set.
        // For example, 1080 px wide over a 360 dp design gives density 3.0.
        if (matchBase == MATCH_BASE_WIDTH && designWidthInDp > 0) {
            targetDensity = metrics.widthPixels / designWidthInDp;
        } else if (designHeightInDp > 0) {
            targetDensity = metrics.heightPixels / designHeightInDp;
        } else {
            return;
        }
        // Guards against a zero pixel size, which would otherwise set density to 0.
        if (targetDensity <= 0) {
            return;
        }

        metrics.density = targetDensity;
        // Keeps the user's font scaling: with originals 3.0 and 3.3 the ratio is 1.1, so a target
        // of 2.0 gives scaledDensity 2.2.
        metrics.scaledDensity = targetDensity * (sNonCompatScaledDensity / sNonCompatDensity);
        // DENSITY_DEFAULT is 160, so density 3.0 gives 480 dpi; the cast drops any fraction.
        metrics.densityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
    }
}
