/*
 * Stand-in for xUtils' com.lidroid.xutils.HttpUtils, written from its callers: sends a request or
 * downloads a file over HTTP on a worker thread and tells the callback on the main thread. Its
 * routing is the Volley stand-in's: when the system property backend.url is set, the request goes
 * there with its own path and query, and the original host in the X-Original-Host header.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

/**
 * Both calls run their work on a new daemon thread and report back on the main thread through
 * onStart, then onSuccess or onFailure, and a cancelled handler silences every callback; download
 * ignores autoResume and autoRename, unlike xUtils, which uses them to resume a partial file and
 * to name it from the response.
 */
public class HttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public <T> HttpHandler send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                final RequestCallBack<T> callBack) {
        final HttpHandler handler = new HttpHandler();
        start(handler, callBack, new Work() {
            @Override
            public Object run() throws Exception {
                HttpURLConnection c = open(url);
                try {
                    c.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST && params != null) writeBody(c, params.getParts());
                    int code = c.getResponseCode();
                    if (code / 100 != 2) throw new HttpException(code, c.getResponseMessage());
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(in, out, -1, null, null);
                        return out.toString("UTF-8");
                    }
                } finally {
                    c.disconnect();
                }
            }
        });
        return handler;
    }

    /** Saves the body at url into target; progress goes to onLoading. */
    public HttpHandler download(final String url, final String target, boolean autoResume, boolean autoRename,
                                final RequestCallBack<File> callBack) {
        final HttpHandler handler = new HttpHandler();
        start(handler, callBack, new Work() {
            @Override
            public Object run() throws Exception {
                HttpURLConnection c = open(url);
                try {
                    int code = c.getResponseCode();
                    if (code / 100 != 2) throw new HttpException(code, c.getResponseMessage());
                    File file = new File(target);
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        copy(in, out, c.getContentLengthLong(), handler, callBack);
                    }
                    return file;
                } finally {
                    c.disconnect();
                }
            }
        });
        return handler;
    }

    private interface Work {
        Object run() throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> void start(final HttpHandler handler, final RequestCallBack<T> callBack, final Work work) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) callBack.onStart();
            }
        });
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                HttpException error = null;
                try {
                    result = work.run();
                } catch (HttpException e) {
                    error = e;
                } catch (Exception e) {
                    error = new HttpException(e);
                }
                final Object r = result;
                final HttpException err = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler.isCancelled()) return;
                        // Success always reports status 200, whatever 2xx code came back, unlike
                        // xUtils, which passes the response's own status code.
                        if (err != null) callBack.onFailure(err, err.getMessage());
                        else callBack.onSuccess(new ResponseInfo<T>((T) r, 200));
                    }
                });
            }
        }, "xutils-http");
        t.setDaemon(true);
        t.start();
    }

    private static HttpURLConnection open(String url) throws Exception {
        URL original = new URL(url);
        String backend = System.getProperty("backend.url");
        URL target = original;
        if (backend != null && !backend.isEmpty()) {
            String file = original.getFile();
            target = new URL(backend.replaceAll("/+$", "") + (file.isEmpty() ? "/" : file));
        }
        HttpURLConnection c = (HttpURLConnection) target.openConnection();
        if (target != original) c.setRequestProperty("X-Original-Host", original.getHost());
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        return c;
    }

    /** Text fields only go form-encoded; with a file part the body is multipart/form-data. */
    private static void writeBody(HttpURLConnection c, List<Object[]> parts) throws Exception {
        boolean multipart = false;
        for (Object[] p : parts) multipart |= p.length > 2;
        c.setDoOutput(true);
        if (!multipart) {
            StringBuilder body = new StringBuilder();
            for (Object[] p : parts) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=').append(URLEncoder.encode((String) p[1], "UTF-8"));
            }
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            return;
        }
        String boundary = UUID.randomUUID().toString();
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            for (Object[] p : parts) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(p[0]).append('"');
                if (p.length > 2) head.append("; filename=\"").append(p[3]).append("\"\r\nContent-Type: application/octet-stream");
                head.append("\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                if (p.length > 2) copy((InputStream) p[1], out, -1, null, null);
                else out.write(((String) p[1]).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
    }

    private static void copy(InputStream in, OutputStream out, final long total, final HttpHandler handler,
                             final RequestCallBack<?> progress) throws Exception {
        byte[] buf = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buf)) > 0; ) {
            if (handler != null && handler.isCancelled()) throw new HttpException(0, "cancelled");
            out.write(buf, 0, n);
            done += n;
            if (progress != null) {
                final long current = done;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handler.isCancelled()) progress.onLoading(total, current, false);
                    }
                });
            }
        }
    }
}
