package com.seldelin.shequ.common.utils;

/**
 * Told when a web page's head button asks its screen to finish.
 */
public interface FinishCallback {
    /**
     * Implemented by the screen that holds the page, which finishes itself here.
     */
    void onFinish();
}
