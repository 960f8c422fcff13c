/*
 * Stand-in for Glide's com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool, written from its
 * callers: where a transformation may take a bitmap to reuse.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

/**
 * Only get here; Glide's pool also has put, getDirty and clearMemory.
 */
public interface BitmapPool {
    /** A free bitmap of that size and config, or null when the pool holds none. */
    Bitmap get(int width, int height, Bitmap.Config config);
}
