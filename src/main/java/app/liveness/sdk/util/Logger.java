/*
 * Writes debug messages to android.util.Log under the default or a given tag, but only while
 * enabled, which starts false.
 */
package app.liveness.sdk.util;

import android.util.Log;

/**
 * 日志输出，默认关闭
 */
public class Logger {
    private static final String TAG = "liveness";
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        logWithTag(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
