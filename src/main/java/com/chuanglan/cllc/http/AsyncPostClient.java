/*
 * Makes post non-blocking: each call queues request on this client's own cached thread pool and
 * returns at once, while results reach the callback through its main-thread handler.
 */
package com.chuanglan.cllc.http;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncPostClient extends HttpRequest {
    ExecutorService executor;

    public AsyncPostClient(String url) {
        super(url);
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void post(final Map<String, String> params, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request(HttpMethod.POST, params, callback);
            }
        });
    }
}
