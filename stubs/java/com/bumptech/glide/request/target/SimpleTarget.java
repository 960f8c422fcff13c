/*
 * Stand-in for Glide's com.bumptech.glide.request.target.SimpleTarget, written from its callers:
 * receives the loaded resource, sized width x height.
 */
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class SimpleTarget<Z> {
    public final int width, height;

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** glideAnimation is null here. */
    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation);
}
