/*
 * Stand-in for the support library's ActivityCompat under its shrunk name android.support.v4.app.a_2,
 * written from its callers.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 {
    /** The shrunk startActivity(Activity, Intent, Bundle). */
    public static void a(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }

    /** The shrunk finishAfterTransition. */
    public static void b(Activity activity) {
        activity.finishAfterTransition();
    }
}
