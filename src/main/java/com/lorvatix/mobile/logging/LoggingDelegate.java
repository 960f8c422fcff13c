package com.lorvatix.mobile.logging;

/**
 * Where Logger sends its messages.
 */
public interface LoggingDelegate {

    void error(String tag, String message);

    /**
     * @param level an android.util.Log level
     * @return whether messages of this level are written
     */
    boolean isLoggable(int level);
}
