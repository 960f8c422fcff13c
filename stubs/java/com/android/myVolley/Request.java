// Stands in for com.android.myVolley.Request of the app's modified Volley library.
package com.android.myVolley;

/**
 * One HTTP request: posted with its body when it has one, else fetched with GET. The reply text
 * is parsed on a worker thread; the result goes to the listeners on the main thread unless the
 * request was cancelled first.
 */
public abstract class Request<T> {
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private volatile boolean canceled;

    public Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The bytes to post, or null for a GET. */
    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /** Runs on a worker thread with the reply text. */
    protected abstract Response<T> parseNetworkResponse(String reply);

    /** Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
