/*
 * Types a pay password the way a finger would. It touches the field to raise its SipKeyboardView,
 * finds the newest keyboard shown among the window manager's views, and presses each key with a
 * down and an up event at the centre of its bounds. The main looper is idled after the field touch
 * and after every key, so the keyboard and its click handlers react before the next step. The
 * class is static only.
 */
package com.seldelin.shequ.activity.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.lorvatix.mobile.sipkeyboard.KeyButton;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardView;

import java.util.ArrayList;
import java.util.List;

/** Types a pay password on the secure keyboard of a grid field, as a finger would. */
public final class PayKeyboard {

    private PayKeyboard() {
    }

    public static void type(View field, String digits) {
        long now = SystemClock.uptimeMillis();
        // The field gets a single up event at (5, 5), near its top-left corner.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // The keyboard window is added through the looper, so it only appears in the window views
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        List<SipKeyboardView> shown = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof SipKeyboardView && view.isShown()) shown.add((SipKeyboardView) view);
        }
        // the field's keyboard is the one added last
        assertTrue(!shown.isEmpty());
        // In the window list, the last keyboard that is shown belongs to this field.
        SipKeyboardView keyboard = shown.get(shown.size() - 1);
        // Despite the parameter's name, letters are allowed too. A lower-case char is used
        // directly as the key code, so 'a' presses the key with code 97, and 'A' becomes shift,
        // 97, shift.
        for (char c : digits.toCharArray()) {
            // a capital letter is its letter key between two taps of shift (-1), which toggles
            if (Character.isUpperCase(c)) tap(keyboard, -1);
            tap(keyboard, Character.toLowerCase(c));
            if (Character.isUpperCase(c)) tap(keyboard, -1);
        }
    }

    /**
     * Presses the first key whose code matches. If no key has that code, it returns without
     * touching anything.
     */
    private static void tap(SipKeyboardView keyboard, int code) {
        for (KeyButton key : keyboard.getKeyboard().getKeys()) {
            if (key.getCode() == code) {
                float x = key.getBounds().exactCenterX();
                float y = key.getBounds().exactCenterY();
                long t = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event comes 50 ms after the down event at the same point, a short tap
                // rather than a long press.
                keyboard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }
}
