/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.BitmapDisplayConfig, written from its callers: the
 * per-call display settings; callers pass the defaults.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
