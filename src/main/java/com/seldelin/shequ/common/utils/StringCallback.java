package com.seldelin.shequ.common.utils;

/**
 * Hands one string from a js bridge to its screen, such as the page title.
 */
public interface StringCallback {
    void onResult(String response);
}
