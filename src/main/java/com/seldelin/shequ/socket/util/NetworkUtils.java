/*
 * Reports whether the device has an active, connected network through the application context,
 * returning false while that context is unset or when no active network exists.
 */
package com.seldelin.shequ.socket.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.seldelin.shequ.VolleyApplication;

public class NetworkUtils {
    //检测是否网络连接正常
    public static boolean isNetworkConnected() {
        if (VolleyApplication.getAppContext() == null) {
            return false;
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) VolleyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, and the
            // short-circuit stops before isConnected in that case.
            return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
        }
    }

}
