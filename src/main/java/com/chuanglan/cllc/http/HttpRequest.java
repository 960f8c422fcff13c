/*
 * Synchronous client for one URL: request picks the HTTPS or HTTP path by the URL's scheme, opens
 * a connection with the stored headers and timeouts, sends a GET or a form-encoded POST body, then
 * hands the connection to HttpCallback.processResponse. Failures before the response is read are
 * posted to the callback's handler as code 4 and then code 2, so the callback sees onFailure and
 * then onFinish. Each call blocks its thread.
 */
package com.chuanglan.cllc.http;

import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpRequest {
    private String urlString = null;
    private URL url = null;
    /**
     * Request headers copied onto every connection; request adds X-Original-Host here when it
     * rewrites the URL.
     */
    private Map<String, String> headers = null;
    /**
     * Timeouts in milliseconds, 15 seconds each, for connecting and for reading.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 15000;

    public HttpRequest(String url) {
        this.urlString = url;
        this.headers = new HashMap();
    }

    private HttpsURLConnection applyHeaders(HttpsURLConnection conn) {
        for (Map.Entry<String, String> header : this.headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        return conn;
    }

    private void applyHeaders(HttpURLConnection conn) {
        for (Map.Entry<String, String> header : this.headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
    }

    /**
     * Builds the body key=value&... with UTF-8 URL encoding; a null map gives an empty body and a
     * null value is written as the text null. Example: a="x y" and b=null give a=x+y&b=null, in
     * the map's iteration order.
     */
    private byte[] encodeParams(Map<String, String> params)
            throws UnsupportedEncodingException {
        byte[] encodeParams = null;
        if (params == null) {
            com.chuanglan.cllc.util.Logger.log("http", "params: is null");
            encodeParams = new byte[0];
        } else {

            StringBuilder encodedParams = new StringBuilder();

            for (Map.Entry<String, String> p : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(p.getKey(), "utf-8"));
                encodedParams.append("=");
                encodedParams.append(p.getValue() == null ? "null" : URLEncoder.encode(p.getValue(), "utf-8"));
                encodedParams.append("&");
            }
            String log;
            // Drops the trailing & left by the loop; an empty map gives an empty string and so a
            // zero-length body.
            if (encodedParams.length() > 0) {
                log = encodedParams.substring(0, encodedParams.length() - 1);
            } else {
                log = encodedParams.toString();
            }

            // only the parameter names are logged, the values may hold keys and personal data
            com.chuanglan.cllc.util.Logger.log("http", "params: " + params.keySet());
            encodeParams = log.getBytes("utf-8");
        }
        return encodeParams;
    }

    /**
     * Installs a socket factory from a fresh TLS SSLContext; if setup throws, the exception is
     * dropped and the connection keeps its default factory.
     */
    private static void configureTls(HttpsURLConnection conn) {
        try {
            // default trust managers, so the server certificate and host name are verified
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            conn.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

    public void request(HttpMethod method, Map<String, String> params, HttpCallback callback) {
        // With the system property backend.url set, the request goes to that address with its own
        // path and query, and its original host in the header X-Original-Host.
        String backend = System.getProperty("backend.url");
        // The X-Original-Host check limits the rewrite to one pass: urlString is replaced below,
        // so a second call would otherwise treat the backend address as the original.
        if (backend != null && !backend.isEmpty() && this.urlString != null
                && !this.headers.containsKey("X-Original-Host")) {
            try {
                URL original = new URL(this.urlString);
                this.headers.put("X-Original-Host", original.getAuthority());
                // Trailing slashes of the backend are stripped before the original path and query
                // are appended, so backend B/ with file /p?q=1 gives B/p?q=1. On a malformed URL
                // nothing changes.
                this.urlString = backend.replaceAll("/+$", "") + original.getFile();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // The branch follows the final URL, so an http backend takes the plain path even when the
        // original URL was https.
        if ((this.urlString != null) && (this.urlString.startsWith("https"))) {
            requestHttps(method, params, callback);
        } else {
            requestHttp(method, params, callback);
        }
    }

    /**
     * Blocking POST on the calling thread; AsyncPostClient overrides it to run on a pool.
     */
    public void post(Map<String, String> params, HttpCallback callback) {
        request(HttpMethod.POST, params, callback);
    }

    public void requestHttps(HttpMethod method, Map<String, String> params, HttpCallback callback) {
        HttpsURLConnection conn = null;
        try {
            // Stores the parsed URL in the field; the cast below holds because request routes only
            // https URLs here.
            this.url = new URL(this.urlString);
            conn = (HttpsURLConnection) this.url.openConnection();
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            applyHeaders(conn);
            configureTls(conn);
            com.chuanglan.cllc.util.Logger.log("http", "url: " + this.urlString);
            if (method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Content-Length is the UTF-8 byte count of the body, not its character count, so
                // multi-byte values are sized correctly.
                byte[] postData = encodeParams(params);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", Integer.toString(postData.length));
                OutputStream os = conn.getOutputStream();
                os.write(postData);
                os.flush();
                os.close();
            }
            // processResponse handles its own read errors and posts code 2 itself, so the catch
            // below only sees failures while connecting or sending.
            callback.processResponse(conn);
        } catch (IOException e) {
            com.chuanglan.cllc.util.Logger.log("https", "url: " + this.urlString + " IOException: " + e.toString());

            // Mirrors the ending of processResponse so the callback still gets onFailure followed
            // by onFinish.
            callback.handler.sendMessage(Message.obtain(callback.handler, 4, e.toString()));
            callback.handler.sendMessage(Message.obtain(callback.handler, 2));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Same flow as requestHttps without the TLS setup, but the catch takes any Exception, runtime
     * ones included, and an exception from disconnect is only printed.
     */
    public void requestHttp(HttpMethod method, Map<String, String> params, HttpCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(this.urlString).openConnection();
            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            applyHeaders(conn);
            com.chuanglan.cllc.util.Logger.log("http", "url: " + this.urlString);
            if (method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] postData = encodeParams(params);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", Integer.toString(postData.length));
                OutputStream os = conn.getOutputStream();
                os.write(postData);
                os.flush();
                os.close();
            }
            callback.processResponse(conn);
        } catch (Exception e) {
            com.chuanglan.cllc.util.Logger.log("http", "url: " + this.urlString + " IOException: " + e.toString());

            callback.handler.sendMessage(Message.obtain(callback.handler, 4, e.toString()));
            callback.handler.sendMessage(Message.obtain(callback.handler, 2));
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
