package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a list of drawable frames once on an ImageView, one frame every duration ms, loading each
 * frame only when it is shown (unlike AnimationDrawable, which loads them all up front). One
 * instance is shared; init points it at another ImageView.
 */
public class FasterAnimationsContainer {

    /**
     * One instance serves every caller.
     */
    private static FasterAnimationsContainer instance;

    private ImageView imageView;
    private int[] frames = new int[0];
    private int duration;
    private int index;
    private boolean running;
    private OnAnimationStoppedListener stoppedListener;
    /**
     * Bound to the main looper so frames are set on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // A frame posted just before stop or init returns without drawing.
            if (!running) {
                return;
            }
            // Plays once: after the last frame, stop runs and the listener is notified.
            if (index >= frames.length) {
                stop();
                return;
            }
            imageView.setImageResource(frames[index++]);
            handler.postDelayed(this, duration);
        }
    };

    private FasterAnimationsContainer(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The ImageView is used only on the first call. Later calls return the shared instance
     * unchanged, so use init to switch views.
     */
    public static FasterAnimationsContainer getInstance(Context context, ImageView imageView) {
        if (instance == null) {
            instance = new FasterAnimationsContainer(imageView);
        }
        return instance;
    }

    /**
     * Stops any running animation and draws into the given ImageView from now on.
     */
    public void init(ImageView imageView) {
        // Clears running directly, so the stopped listener is not called here.
        handler.removeCallbacks(nextFrame);
        running = false;
        this.imageView = imageView;
    }

    /**
     * With an empty array, start stops at once on its first run.
     */
    public void addAllFrames(int[] frames, int duration) {
        this.frames = frames;
        this.duration = duration;
    }

    public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
        stoppedListener = listener;
    }

    public void start() {
        running = true;
        index = 0;
        // Removing the pending frame first keeps two frame chains from running at once.
        handler.removeCallbacks(nextFrame);
        handler.post(nextFrame);
    }

    public void stop() {
        handler.removeCallbacks(nextFrame);
        // The listener fires only on a real stop, so repeated calls notify once.
        boolean wasRunning = running;
        running = false;
        if (wasRunning && stoppedListener != null) {
            stoppedListener.onAnimationStopped();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public interface OnAnimationStoppedListener {
        void onAnimationStopped();
    }
}
