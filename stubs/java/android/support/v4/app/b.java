/*
 * Stand-in for the support library's ActivityOptionsCompat under its shrunk name
 * android.support.v4.app.b, written from its callers.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

public class b {
    private final ActivityOptionsCompat options;

    private b(ActivityOptionsCompat options) {
        this.options = options;
    }

    /** The shrunk makeSceneTransitionAnimation(Activity, Pair...). */
    @SafeVarargs
    public static b a(Activity activity, Pair<View, String>... shared) {
        return new b(ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shared));
    }

    /** The shrunk toBundle. */
    public Bundle a() {
        return options.toBundle();
    }
}
