/*
 * Lazily created process-wide singleton: get is synchronized on the class, so only one instance is
 * made, and verified is volatile, so a write is seen by other threads.
 */
package app.liveness;

import android.content.Context;

/**
 * 活体SDK状态：应用是否已通过SDK授权校验
 */
public class LivenessStore {
    private static LivenessStore instance;
    private volatile boolean verified;

    private LivenessStore() {
    }

    public static synchronized LivenessStore get(Context context) {
        if (instance == null) {
            instance = new LivenessStore();
        }
        return instance;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
