/*
 * Lazily created singleton that gives the screen height in pixels from the display metrics of the
 * application's resources.
 */
package com.seldelin.shequ.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels.
 */
public class ScreenUtil {

    /**
     * Set by the first getInstance call; later calls ignore their context argument.
     */
    private static ScreenUtil instance;
    private final DisplayMetrics metrics;

    private ScreenUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtil getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton does not hold an activity.
            instance = new ScreenUtil(context.getApplicationContext());
        }
        return instance;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
