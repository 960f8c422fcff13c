/*
 * Stand-in for Glide's com.bumptech.glide.request.animation.GlideAnimation, the animation handed
 * to a target, written from its callers. The stand-in shows results at once, so targets get null
 * for it.
 */
package com.bumptech.glide.request.animation;

/**
 * Empty here, while Glide's interface declares animate.
 */
public interface GlideAnimation<R> {
}
