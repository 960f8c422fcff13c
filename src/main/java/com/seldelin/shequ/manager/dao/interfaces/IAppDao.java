package com.seldelin.shequ.manager.dao.interfaces;

import android.content.Context;

import com.android.myVolley.Response;

/**
 * Asynchronous app-level calls.
 */
public interface IAppDao {
    /**
     * Sends the crash log that CrashHandler kept; the listener gets the server's success reply.
     */
    void sendCrashLog(Context context, Response.Listener listener, Response.ErrorListener errorListener);
}
