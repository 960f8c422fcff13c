/*
 * Stand-in for Glide under its shrunk name com.bumptech.glide.g_2, written from its callers:
 * g_2.a(context) is Glide.with(context).
 */
package com.bumptech.glide;

import android.content.Context;

public class g_2 extends Glide {
    private g_2(Context context) {
        super(context);
    }

    public static g_2 a(Context context) {
        return new g_2(context);
    }
}
