/*
 * Null checks that return their argument, so a check can wrap an assignment; null throws
 * NullPointerException, carrying the message when one is given.
 */
package com.lorvatix.mobile.util;

/**
 * Argument checks.
 */
public class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
