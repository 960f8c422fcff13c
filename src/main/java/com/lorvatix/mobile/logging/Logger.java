/*
 * Static front end for logging: callers pass their class, whose simple name becomes the log tag,
 * and a format string that is expanded only after the current delegate reports ERROR as loggable.
 * The delegate starts as the Android one and can be replaced, but never with null.
 */
package com.lorvatix.mobile.logging;

import android.util.Log;

import com.lorvatix.mobile.util.Preconditions;

/**
 * Log utils
 */
public class Logger {
    private static LoggingDelegate delegate = AndroidLogDelegate.getInstance();

    private static String tagOf(Class<?> classType) {
        return classType.getSimpleName();
    }

    private static String format(String message, Object... formatting) {
        return String.format(null, message, formatting);
    }

    public static void setDelegate(LoggingDelegate delegate) {
        Preconditions.checkNotNull(delegate, "LoggingDelegate must not be null");
        Logger.delegate = delegate;
    }

    public static void error(Class<?> classType, String message, Object... formatting) {
        if (delegate.isLoggable(Log.ERROR)) {
            delegate.error(tagOf(classType), format(message, formatting));
        }
    }

}
