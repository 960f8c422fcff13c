/*
 * Singleton LoggingDelegate that writes messages to the Android log through Log.println, joining
 * its own tag and the caller's tag as "tag:classTag", and treats a level as loggable only when it
 * is at or above WARN.
 */
package com.lorvatix.mobile.logging;

import android.util.Log;

/**
 * Android log tool wrapper
 */
public class AndroidLogDelegate implements LoggingDelegate {
    private final static AndroidLogDelegate INSTANCE = new AndroidLogDelegate();

    private String tag = "unknown";
    private int minLevel = Log.WARN;

    private AndroidLogDelegate() {

    }

    public static AndroidLogDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the message alone only when the tag field is null; with the default "unknown", a
     * class tag "SipEditText" becomes "unknown:SipEditText".
     */
    private String withTag(String message) {
        if (tag != null) {
            return tag + ":" + message;
        }
        return message;
    }

    private void printLog(int level, String classTag, String message) {
        Log.println(level, withTag(classTag), message);
    }

    @Override
    public void error(String tag, String message) {
        printLog(Log.ERROR, tag, message);
    }

    @Override
    public boolean isLoggable(int level) {
        return minLevel <= level;
    }
}
