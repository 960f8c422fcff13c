/*
 * Stand-in for the SimpleArcLoader library's com.leo.simplearcloader.SimpleArcDialog, written from
 * its callers: the loading dialog of b under its plain name.
 */
package com.leo.simplearcloader;

import android.content.Context;

public class SimpleArcDialog extends b {
    public SimpleArcDialog(Context context) {
        super(context);
    }
}
