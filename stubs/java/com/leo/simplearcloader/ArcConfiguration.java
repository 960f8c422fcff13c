/*
 * Stand-in for the SimpleArcLoader library's com.leo.simplearcloader.ArcConfiguration, written from
 * its callers: the loader's style, colours and text.
 */
package com.leo.simplearcloader;

import android.content.Context;

public class ArcConfiguration {
    private SimpleArcLoader.STYLE style = SimpleArcLoader.STYLE.SIMPLE_ARC;
    private int[] colors;
    private String text;

    public ArcConfiguration(Context context) {
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE style) {
        this.style = style;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
