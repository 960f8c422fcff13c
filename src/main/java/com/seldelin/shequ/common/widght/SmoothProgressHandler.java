package com.seldelin.shequ.common.widght;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Moves a PercentTarget to a new percent in small steps, one every 16 ms, over about 300 ms.
 */
public class SmoothProgressHandler extends Handler {
    private static final int MSG_STEP = 1;
    private static final int STEPS = 18;

    /**
     * Weak, so queued steps do not keep the view alive; once it is collected every call returns
     * without effect.
     */
    private final WeakReference<PercentTarget> targetRef;
    private float target;
    private float step;
    private boolean running;
    /** True while this handler itself sets the percent, so syncPercent ignores that call. */
    private boolean stepping;

    public SmoothProgressHandler(WeakReference<PercentTarget> targetRef) {
        // Steps run on the main thread, where the target view may be touched.
        super(Looper.getMainLooper());
        this.targetRef = targetRef;
    }

    public void smoothTo(float percent) {
        PercentTarget view = targetRef.get();
        if (view == null) {
            return;
        }
        target = Math.max(0f, Math.min(1f, percent));
        // A fixed share of the gap: from 0.1 to 1 each of the 18 steps adds 0.05, and 18 steps of
        // 16 ms take about 300 ms.
        step = (target - view.getPercent()) / STEPS;
        running = true;
        removeMessages(MSG_STEP);
        sendEmptyMessage(MSG_STEP);
    }

    /**
     * Called by the target when its percent is set directly; a running animation stops at the
     * value set instead of overwriting it.
     */
    public void syncPercent(float percent) {
        if (running && !stepping && percent != target) {
            running = false;
            removeMessages(MSG_STEP);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        PercentTarget view = targetRef.get();
        if (view == null || !running) {
            return;
        }
        float next = view.getPercent() + step;
        // A zero step finishes at once; otherwise the last step snaps to target so it never
        // overshoots.
        boolean done = step == 0 || (step > 0 ? next >= target : next <= target);
        // Marks the call as this handler's own, so syncPercent does not stop the run.
        stepping = true;
        view.setPercent(done ? target : next);
        stepping = false;
        if (done) {
            running = false;
        } else {
            sendEmptyMessageDelayed(MSG_STEP, 16);
        }
    }
}
