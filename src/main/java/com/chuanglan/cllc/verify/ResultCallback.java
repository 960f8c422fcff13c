/*
 * Callback taking one numeric result code and its message text.
 */
package com.chuanglan.cllc.verify;

public interface ResultCallback {
    void onResult(int code, String message);
}
