/*
 * Stand-in for xUtils' com.lidroid.xutils.http.HttpHandler, written from its callers: a running
 * HttpUtils call that can be cancelled; once cancelled its callback hears nothing more.
 */
package com.lidroid.xutils.http;

public class HttpHandler {
    private volatile boolean cancelled;

    /**
     * Only sets the flag here, while xUtils also aborts the request.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
