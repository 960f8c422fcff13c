/*
 * Base for HTTP result receivers: processResponse reads the connection on the network thread and
 * posts coded messages to a handler on the main looper, where CallbackHandler invokes the hooks.
 * Subclasses must implement onSuccess and onFailure; the other hooks default to no-ops.
 */
package com.chuanglan.cllc.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class HttpCallback {
    CallbackHandler handler = new CallbackHandler(Looper.getMainLooper(), this);

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onResponseInfo(ResponseInfo2 info) {
    }

    public abstract void onSuccess(byte[] data);

    public abstract void onFailure(String error);

    /**
     * Reads to the end of the stream in 2048-byte chunks; an empty body gives an empty array, and
     * the stream itself is left open.
     */
    protected byte[] readStream(InputStream in)
            throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        while (true) {
            int count = in.read(buf, 0, buf.length);
            if (count == -1) {
                break;
            }

            bos.write(buf, 0, count);
        }

        bos.flush();
        bos.close();
        return bos.toByteArray();
    }

    public void processResponse(HttpURLConnection conn) {
        try {
            // A 2xx status posts code 0 and then 3 with the body; any other status or a read error
            // posts 4. Code 2 always goes last, and the handler's FIFO queue keeps onFinish after
            // the rest.
            if ((conn.getResponseCode() >= 200) && (conn.getResponseCode() < 300)) {
                ResponseInfo2 info = new ResponseInfo2(conn.getContentType(), conn.getContentLength());
                this.handler.sendMessage(Message.obtain(this.handler, 0, info));
                byte[] data = readStream(new BufferedInputStream(conn.getInputStream()));
                this.handler.sendMessage(Message.obtain(this.handler, 3, data));
            } else {
                this.handler.sendMessage(Message.obtain(this.handler, 4, "Bad Response Code"));
            }
        } catch (IOException e) {
            this.handler.sendMessage(Message.obtain(this.handler, 4, e.toString()));
        } finally {
            conn.disconnect();
            this.handler.sendMessage(Message.obtain(this.handler, 2));
        }
    }
}
