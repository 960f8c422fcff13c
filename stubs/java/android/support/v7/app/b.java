/*
 * Stand-in for the support library's app-compat activity under its shrunk name
 * android.support.v7.app.b (the base of BaseActivity), written from its callers: the platform
 * Activity, which does all that the code asks of it.
 */
package android.support.v7.app;

import android.app.Activity;

public class b extends Activity {
}
