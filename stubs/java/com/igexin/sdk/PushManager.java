// Stands in for the Getui push SDK's PushManager. Plain stand-in: no push service can be had
// here; it only keeps whether the app asked for the service to run.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean running;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        running = true;
    }

    public void stopService(Context context) {
        running = false;
    }
}
