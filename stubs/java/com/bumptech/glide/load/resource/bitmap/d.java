/*
 * Stand-in for Glide's bitmap transformation type under its shrunk name
 * com.bumptech.glide.load.resource.bitmap.d, written from its callers: what a load applies to the
 * decoded bitmap.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class d {
    /** Turns the decoded bitmap into the one to show, sized for outWidth x outHeight. */
    public abstract Bitmap apply(Bitmap source, int outWidth, int outHeight);
}
