/*
 * Sets an activity's window to full brightness, and later restores the value the window had
 * before.
 */
package com.seldelin.shequ.common.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 屏幕亮度处理
 */
public class ScreenBrightnessUtils {

    /**
     * Holds a single saved value, so calls must come in pairs. A window that follows the system
     * setting reports -1 (BRIGHTNESS_OVERRIDE_NONE), which is saved and restored as is.
     */
    private static float savedBrightness = 0;

    public static void setMaxBrightness(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        savedBrightness = layoutParams.screenBrightness;
        layoutParams.screenBrightness = 1.0f;
        activity.getWindow().setAttributes(layoutParams);
    }

    public static void restoreBrightness(Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.screenBrightness = savedBrightness;
        activity.getWindow().setAttributes(layoutParams);
    }
}
