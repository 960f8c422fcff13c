package com.lorvatix.mobile.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and density helpers.
 */
public class ScreenConfig {
    /**
     * A screen whose shorter side has at least this many pixels gets the large label set.
     */
    private static final int LARGE_SCREEN_PIXELS = 1080;

    private ScreenConfig() {
    }

    /**
     * @return {width, height} of the screen in pixels
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are for the current orientation, so width and height swap when the device rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * A tablet: the smallest screen width is 600 dp or more.
     */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * By pixels: the shorter side of {width, height} is at least 1080.
     */
    public static boolean isLargeScreen(int[] screenSize) {
        // Counts pixels, not dp, and uses the shorter side, so a 1080x1920 screen qualifies in
        // either orientation.
        return Math.min(screenSize[0], screenSize[1]) >= LARGE_SCREEN_PIXELS;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 3 dp at density 2.625 is 7.875, which gives 8 px.
        return Math.round(dpToPxFloat(context, dp));
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
