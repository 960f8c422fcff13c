/*
 * Stand-in for the support library's android.support.v4.app.ActivityOptionsCompat, written from its
 * callers: the platform's scene-transition ActivityOptions.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

public class ActivityOptionsCompat {
    private final ActivityOptions options;

    ActivityOptionsCompat(ActivityOptions options) {
        this.options = options;
    }

    /**
     * Always builds platform scene-transition options, unlike the support library, which gives
     * options without animation below API 21.
     */
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, View sharedElement, String name) {
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement, name));
    }

    @SafeVarargs
    public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, Pair<View, String>... shared) {
        return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, platform(shared)));
    }

    @SuppressWarnings("unchecked")
    static android.util.Pair<View, String>[] platform(Pair<View, String>[] shared) {
        android.util.Pair<View, String>[] out = new android.util.Pair[shared.length];
        for (int i = 0; i < shared.length; i++) out[i] = android.util.Pair.create(shared[i].first, shared[i].second);
        return out;
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
