/*
 * Renders the keys of the current KeyManager and turns touches into KeyboardListener callbacks. A
 * touch down picks the first key whose bounds contain the point and reports onKeyPressed. A touch
 * up reports onKeyClick only if it lifts inside that same key and the key has not repeated, and
 * then reports onKeyReleased. A cancel releases without a click. A press on the delete key (code
 * -3) schedules a self-rescheduling repeat task that release removes. The shift state lives here,
 * is passed with every press and click, and chooses the labels drawn. The back key reaches
 * listeners as onBackPressed.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the current keyboard and turns touches into key events for its listeners.
 */
public class SipKeyboardView extends View {

    /**
     * Key events of the keyboard view.
     */
    public interface KeyboardListener {
        void onBackPressed();

        /**
         * shifted is this view's shift state at the moment of the touch down.
         */
        void onKeyPressed(KeyButton key, boolean shifted);

        void onKeyReleased(KeyButton key);

        /**
         * A held delete key repeats: first after 400 ms, then every 50 ms.
         */
        void onRepeatKey(KeyButton key);

        /**
         * The key was pressed and released on it (a delete key that repeated gives no click).
         */
        void onKeyClick(KeyButton key, boolean shifted);
    }

    private static final long REPEAT_DELAY = 400L;
    private static final long REPEAT_INTERVAL = 50L;

    // Listeners may remove themselves while being called (the finish key hides the keyboard).
    private final List<KeyboardListener> listeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect keyRect = new Rect();
    /**
     * Starts as the empty keyboard, so measuring, drawing and hit tests work with no keys before
     * setKeyboard; the measured height is 0 until then.
     */
    private KeyManager keyboard = KeyManager.EMPTY;
    private boolean shifted;
    private KeyButton pressedKey;
    /**
     * Set once the delete repeat has fired for the current press. Release reads it to drop the
     * click, so lifting a held delete key does not delete one more character.
     */
    private boolean repeated;

    private final Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            // Release clears pressedKey and removes this task, and the null check ends the chain
            // if a run is already queued. Each run reschedules itself, so a delete held for 500 ms
            // repeats at 400, 450 and 500 ms.
            if (pressedKey != null) {
                repeated = true;
                for (KeyboardListener listener : listeners) {
                    listener.onRepeatKey(pressedKey);
                }
                postDelayed(this, REPEAT_INTERVAL);
            }
        }
    };

    public SipKeyboardView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public KeyManager getKeyboard() {
        return keyboard;
    }

    void setKeyboard(KeyManager keyboard) {
        this.keyboard = keyboard;
        // Layout is requested because keyboards differ in height, for example the number layout's
        // rows are taller.
        requestLayout();
        invalidate();
    }

    void addKeyboardListener(KeyboardListener listener) {
        // A listener that is already added is skipped, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeKeyboardListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    boolean isShifted() {
        return shifted;
    }

    void shift() {
        shifted = true;
        invalidate();
    }

    void unshift() {
        shifted = false;
        invalidate();
    }

    void resetShiftState() {
        // Unlike unshift, this does not invalidate; the new state shows at the next redraw.
        shifted = false;
    }

    /**
     * Key animation setting of the field; the press popup it stands for is placed by the
     * controller, the click sound too, so the view only keeps it as its sound-effects flag.
     */
    void setSoundEnabled(boolean enabled) {
        setSoundEffectsEnabled(enabled);
    }

    void invalidateKey(KeyButton key) {
        if (key != null) {
            // Bounds are in keyboard pixels, which are this view's coordinates, so only that key's
            // cell is redrawn.
            invalidate(key.getBounds());
        }
    }

    void refreshKeys() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The keyboard's own width is used only for an UNSPECIFIED spec; otherwise the parent's
        // size wins, even if it differs from the width the keys were scaled to. The height always
        // comes from the keyboard.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? keyboard.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, keyboard.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (KeyButton key : keyboard.getKeys()) {
            // Insetting by half the gap on each side leaves a full gap between neighbours. For
            // example, a 108 x 130 key has a gap of round(8.64) = 9 and an inset of 4.
            int inset = key.getGap() / 2;
            keyRect.set(key.getBounds());
            keyRect.inset(inset, inset);
            Drawable background = key.getDrawable();
            if (background != null) {
                background.setBounds(keyRect);
                background.draw(canvas);
            }
            String text = key.getDisplayLabel(shifted);
            if (text.length() > 0) {
                float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, key.getTextSize(),
                        getResources().getDisplayMetrics());
                // The text is capped at 60% of the inset key height, so a large sp size still fits
                // a short key.
                paint.setTextSize(Math.min(size, keyRect.height() * 0.6f));
                paint.setColor(key.getCode() == -1 || key.getCode() == -3 ? key.getHintColor() : key.getLabelColor());
                // ascent is negative, so subtracting the mean of descent and ascent moves the
                // baseline down enough to centre the glyph box on the key's centre.
                float baseline = keyRect.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
                canvas.drawText(text, keyRect.exactCenterX(), baseline, paint);
            }
        }
    }

    private KeyButton keyAt(float x, float y) {
        for (KeyButton key : keyboard.getKeys()) {
            // Coordinates are truncated to int and the first key in list order wins. Because
            // bounds are whole cells, a touch in the drawn gap still hits a key.
            if (key.getBounds().contains((int) x, (int) y)) {
                return key;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Moves are ignored, so sliding onto another key keeps the original pressedKey; only where
        // the finger lifts decides the click.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                KeyButton key = keyAt(event.getX(), event.getY());
                if (key != null) {
                    // A down outside every key presses nothing, and the following up then finds
                    // pressedKey null and returns early.
                    press(key);
                }
                break;
            case MotionEvent.ACTION_UP:
                release(pressedKey != null
                        && pressedKey.getBounds().contains((int) event.getX(), (int) event.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                release(false);
                break;
            default:
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming to this view.
        return true;
    }

    private void press(KeyButton key) {
        pressedKey = key;
        repeated = false;
        key.setPressed(true);
        invalidateKey(key);
        for (KeyboardListener listener : listeners) {
            listener.onKeyPressed(key, shifted);
        }
        // Only delete repeats; other keys report just press, click and release.
        if (key.getCode() == -3) {
            postDelayed(repeatTask, REPEAT_DELAY);
        }
    }

    private void release(boolean click) {
        // Removed before the null check, so no repeat can run after any up or cancel.
        removeCallbacks(repeatTask);
        KeyButton key = pressedKey;
        if (key == null) {
            return;
        }
        // Cleared before the callbacks, so a repeat run or a listener reading state afterwards
        // sees no pressed key.
        pressedKey = null;
        key.setPressed(false);
        invalidateKey(key);
        // The click goes out before onKeyReleased, so listeners handle the key's action while it
        // is still reported as held.
        if (click && !repeated) {
            for (KeyboardListener listener : listeners) {
                listener.onKeyClick(key, shifted);
            }
        }
        for (KeyboardListener listener : listeners) {
            listener.onKeyReleased(key);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Listeners hear only the up event, but both down and up of the back key are consumed
            // by returning true.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                for (KeyboardListener listener : listeners) {
                    listener.onBackPressed();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
