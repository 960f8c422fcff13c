/*
 * Stand-in for the SimpleArcLoader library's com.leo.simplearcloader.SimpleArcLoader, written from
 * its callers: a spinning indicator in the configured colour.
 */
package com.leo.simplearcloader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class SimpleArcLoader extends ProgressBar {
    public enum STYLE {
        SIMPLE_ARC
    }

    public SimpleArcLoader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void refreshArcLoaderDrawable(ArcConfiguration configuration) {
        int[] colors = configuration.getColors();
        // Tints with the first colour only, unlike the library's arcs.
        if (colors != null && colors.length > 0) setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
    }
}
