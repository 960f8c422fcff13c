package com.seldelin.shequ.helper;

import android.content.Context;
import android.os.Handler;

import com.seldelin.shequ.VolleyApplication;
import com.seldelin.shequ.socket.util.SocketManager;

/**
 * Work shared by every way of logging in, done once the user is kept.
 */
public class LoginHelper {

    /**
     * Starts the socket service, and the automatic logout countdown (message 1300 of the application's logout handler)
     * with the "expirationMin" setting; 0, the default, leaves it off.
     */
    public static void onLoginSuccess(Context context) {
        // The logged-in user's socket connection, which brings the pay code's notices
        SocketManager.getInstance().init(context.getApplicationContext());
        // start follows init, which has just given the manager the application context.
        SocketManager.getInstance().start();
        // expirationMin is in minutes, so 30 gives a delay of 1000 * 60 * 30 = 1,800,000 ms.
        int timeOut = VolleyApplication.getSystemPreferences().getInt("expirationMin", 0);
        if (timeOut != 0) {
            Handler logoutHandler = VolleyApplication.getInstance().getLogoutHandler();
            // Drops any countdown left from an earlier login, so only one logout message is
            // pending.
            logoutHandler.removeMessages(1300);
            // The 1000L literal keeps the product in long arithmetic, so large minute values do
            // not overflow int.
            logoutHandler.sendMessageDelayed(logoutHandler.obtainMessage(1300), 1000L * 60 * timeOut);
        }
    }
}
