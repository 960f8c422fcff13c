/*
 * Stand-in for the support library's android.support.v4.app.ActivityCompat, written from its callers.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    public static void startActivity(Activity activity, Intent intent, Bundle options) {
        activity.startActivity(intent, options);
    }

    public static void finishAfterTransition(Activity activity) {
        activity.finishAfterTransition();
    }
}
