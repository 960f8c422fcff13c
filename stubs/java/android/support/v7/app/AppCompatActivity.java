/*
 * Stand-in for the support library's android.support.v7.app.AppCompatActivity (the base of
 * BaseActivity), written from its callers: the platform Activity, which does all that the code
 * asks of it.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
