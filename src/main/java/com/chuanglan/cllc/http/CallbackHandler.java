/*
 * Delivers HTTP progress and results to one HttpCallback on the looper passed in, which
 * HttpCallback sets to the main looper, so network threads never call user code directly.
 */
package com.chuanglan.cllc.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {
    HttpCallback callback;

    public CallbackHandler(Looper looper, HttpCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes are 0 response info, 1 start, 2 finish, 3 success with bytes and 4 failure with
        // text; obj must match the cast, and unknown codes are ignored.
        switch (msg.what) {
            case 0:
                this.callback.onResponseInfo((ResponseInfo2) msg.obj);
                break;
            case 1:
                this.callback.onStart();
                break;
            case 2:
                this.callback.onFinish();
                break;
            case 3:
                this.callback.onSuccess((byte[]) msg.obj);
                break;
            case 4:
                com.chuanglan.cllc.util.Logger.log("http", "onFailure: " + (String) msg.obj);
                this.callback.onFailure((String) msg.obj);
                break;
        }
    }
}
