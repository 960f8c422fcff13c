/*
 * Stand-in for android.support.multidex.MultiDexApplication, written from its callers: on this
 * host all classes are on one class path, so it is the plain Application.
 */
package android.support.multidex;

import android.app.Application;

/**
 * Installs no secondary dex files, unlike the library class.
 */
public class MultiDexApplication extends Application {
}
