package com.lorvatix.mobile.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds the key backgrounds in code, so the keyboard needs no drawable resources.
 */
public class DrawableFactory {

    private DrawableFactory() {
    }

    /**
     * Rounded shape filled with a top-to-bottom gradient and outlined with a stroke.
     */
    public static Drawable createStrokedDrawable(int topColor, int bottomColor, int radius,
                                                 float strokeWidth, int strokeColor) {
        // Colors run from topColor at the top edge to bottomColor at the bottom edge.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{topColor, bottomColor});
        drawable.setCornerRadius(radius);
        // Stroke width is rounded to whole pixels and never drops below 1, so 0.4f still draws a 1
        // px outline.
        drawable.setStroke(Math.max(1, Math.round(strokeWidth)), strokeColor);
        return drawable;
    }

    /**
     * Rounded shape filled with a top-to-bottom gradient, without a stroke.
     */
    public static Drawable createRoundedDrawable(int topColor, int bottomColor, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{topColor, bottomColor});
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Square shape with a solid fill and a border.
     */
    public static Drawable createBorderedDrawable(int borderColor, int borderWidth, int fillColor) {
        // A default rectangle with no corner radius, so the border has square corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(borderWidth, borderColor);
        return drawable;
    }
}
