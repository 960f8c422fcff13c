/*
 * Stand-in for the support library's android.support.v4.view.ViewCompat, written from its callers.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static String getTransitionName(View view) {
        return view.getTransitionName();
    }
}
