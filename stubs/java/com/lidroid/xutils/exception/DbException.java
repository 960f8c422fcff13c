/*
 * Stand-in for xUtils' com.lidroid.xutils.exception.DbException, written from its callers: a failed
 * DbUtils call.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
