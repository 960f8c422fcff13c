package com.lorvatix.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its target weakly; messages that arrive after the target is gone are
 * dropped. Subclasses override handleMessage(Message, T) or onMessage(Message, T).
 */
public abstract class WeakHandler<T> extends Handler {
    /**
     * Weak, so pending messages do not keep the target alive.
     */
    private final WeakReference<T> target;

    public WeakHandler(T target, Looper looper) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    /**
     * Final, so the null check on the target always runs; subclasses hook the two-argument forms
     * instead.
     */
    @Override
    public final void handleMessage(Message msg) {
        T t = target.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    protected void handleMessage(Message msg, @NonNull T target) {
        onMessage(msg, target);
    }

    /**
     * Empty by default, so unhandled messages are ignored.
     */
    protected void onMessage(Message msg, @NonNull T target) {
    }
}
