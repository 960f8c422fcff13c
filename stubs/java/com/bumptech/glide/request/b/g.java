/*
 * Stand-in for Glide's SimpleTarget under its shrunk name com.bumptech.glide.request.b.g, written
 * from its callers: receives the loaded resource, sized width x height.
 */
package com.bumptech.glide.request.b;

import com.bumptech.glide.request.a.c;

public abstract class g<Z> {
    public final int width, height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The shrunk onResourceReady; animation is null here. */
    public abstract void a(Z resource, c<? super Z> animation);
}
