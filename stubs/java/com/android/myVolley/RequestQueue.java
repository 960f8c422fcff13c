// Stands in for com.android.myVolley.RequestQueue of the app's modified Volley library. It does the
// real work: HTTP on worker threads, delivery on the main looper, cancel by tag. When the system
// property backend.url is set (e.g. http://127.0.0.1:8090), every request goes there with its own
// path and query, and its original host travels in the header X-Original-Host.
package com.android.myVolley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private static final int WORKERS = 4;
    private static final int TIMEOUT_MS = 10000;

    private final Set<Request<?>> current = new HashSet<Request<?>>();
    private final List<Request<?>> waiting = new ArrayList<Request<?>>();
    private final Handler delivery = new Handler(Looper.getMainLooper());
    private ExecutorService workers;

    /** Requests added before start wait for it. */
    public synchronized void start() {
        if (workers != null) {
            return;
        }
        workers = Executors.newFixedThreadPool(WORKERS, r -> {
            Thread t = new Thread(r, "myVolley-worker");
            t.setDaemon(true);
            return t;
        });
        for (Request<?> request : waiting) {
            dispatch(request);
        }
        waiting.clear();
    }

    public synchronized <T> Request<T> add(Request<T> request) {
        current.add(request);
        if (workers == null) {
            waiting.add(request);
        } else {
            dispatch(request);
        }
        return request;
    }

    /** Cancels every request whose tag is this object: none of them delivers anything after this. */
    public synchronized void cancelAll(Object tag) {
        for (Request<?> request : current) {
            if (request.getTag() == tag) {
                request.cancel();
            }
        }
    }

    private <T> void dispatch(final Request<T> request) {
        workers.execute(() -> {
            Response<T> response;
            if (request.isCanceled()) {
                response = null;
            } else {
                try {
                    response = request.parseNetworkResponse(perform(request));
                } catch (IOException e) {
                    response = Response.error(new VolleyError(e));
                } catch (RuntimeException e) {
                    response = Response.error(new VolleyError(e));
                }
            }
            final Response<T> done = response;
            delivery.post(() -> {
                synchronized (RequestQueue.this) {
                    current.remove(request);
                }
                if (done == null || request.isCanceled()) {
                    return;
                }
                if (done.isSuccess()) {
                    request.deliverResponse(done.result);
                } else {
                    request.deliverError(done.error);
                }
            });
        });
    }

    private static String perform(Request<?> request) throws IOException {
        URL url = new URL(request.getUrl());
        String backend = System.getProperty("backend.url");
        String host = url.getAuthority();
        if (backend != null && !backend.isEmpty()) {
            url = new URL(backend.replaceAll("/+$", "") + url.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (backend != null && !backend.isEmpty()) {
            connection.setRequestProperty("X-Original-Host", host);
        }
        byte[] body = request.getBody();
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + status + " from " + url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
