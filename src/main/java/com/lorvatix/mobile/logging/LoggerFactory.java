package com.lorvatix.mobile.logging;

import android.content.Context;

/**
 * Picks the logging delegate for a context.
 */
public class LoggerFactory {

    private LoggerFactory() {
    }

    /**
     * Every context logs through the shared Android delegate.
     */
    public static LoggingDelegate create(Context context) {
        // The context is ignored; every caller shares the same delegate instance.
        return AndroidLogDelegate.getInstance();
    }
}
