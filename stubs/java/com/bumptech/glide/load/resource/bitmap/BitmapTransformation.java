/*
 * Stand-in for Glide's com.bumptech.glide.load.resource.bitmap.BitmapTransformation, written from
 * its callers: what a load applies to the decoded bitmap, drawing a new bitmap from it.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation {
    /**
     * Always gives null, so nothing is reused, while Glide's pool may hand back a bitmap.
     */
    private static final BitmapPool EMPTY_POOL = new BitmapPool() {
        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return null;
        }
    };

    public BitmapTransformation(Context context) {
    }

    protected abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    /** Names the transformation in the cache key. */
    public abstract String getId();

    /** Turns the decoded bitmap into the one to show, sized for outWidth x outHeight. */
    public Bitmap apply(Bitmap source, int outWidth, int outHeight) {
        Bitmap out = transform(EMPTY_POOL, source, outWidth, outHeight);
        return out == null ? source : out;
    }
}
