// Stands in for the Shanyan one-key login SDK's entry class (obfuscated name a_2). Plain stand-in:
// the carrier sign-in service can't be had here, so every call answers that one-key login is not
// available (code 1023, never the 1022/1000 the callers wait for) and the app's own login screen
// runs instead.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.d.c;
import com.chuanglan.shanyan_sdk.d.d;
import com.chuanglan.shanyan_sdk.d.f;
import com.chuanglan.shanyan_sdk.d.g;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class a_2 {
    private static final a_2 instance = new a_2();
    static final int NOT_AVAILABLE = 1023;
    static final String NOT_AVAILABLE_RESULT = "{\"innerCode\":" + NOT_AVAILABLE
            + ",\"innerDesc\":\"one-key login is not available\"}";

    public static a_2 a() {
        return instance;
    }

    /** Initializes with the app id; answers not available. */
    public void a(Context context, String appId, d callback) {
        callback.a(NOT_AVAILABLE, NOT_AVAILABLE_RESULT);
    }

    /** Reads the phone's number for one-key login; answers not available. */
    public void a(c callback) {
        callback.a(NOT_AVAILABLE, NOT_AVAILABLE_RESULT);
    }

    /** Takes the login page settings that OneKeyLoginUtil builds; nothing shows them here. */
    public void a(ShanYanUIConfig uiConfig) {
    }

    /** Opens the one-key login page; answers not available to both callbacks. */
    public void a(boolean autoFinish, g openCallback, f tokenCallback) {
        openCallback.a(NOT_AVAILABLE, NOT_AVAILABLE_RESULT);
        tokenCallback.a(NOT_AVAILABLE, NOT_AVAILABLE_RESULT);
    }

    /** Closes the one-key login page; there is none here. */
    public void b() {
    }
}
