/*
 * Stand-in for Glide's com.bumptech.glide.load.engine.DiskCacheStrategy, written from its callers.
 * The stand-in keeps loaded images in memory only, so the strategy is taken and not acted on.
 */
package com.bumptech.glide.load.engine;

/**
 * Only ALL here; Glide also has NONE, SOURCE and RESULT.
 */
public enum DiskCacheStrategy {
    ALL
}
