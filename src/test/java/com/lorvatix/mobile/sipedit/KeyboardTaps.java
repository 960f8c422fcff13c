package com.lorvatix.mobile.sipedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

/**
 * Touches the secure keyboard that is on screen, as a finger would.
 */
final class KeyboardTaps {

    private KeyboardTaps() {
    }

    /** Every secure keyboard window that is added now. */
    static List<SipKeyboardView> shownKeyboards() {
        List<SipKeyboardView> views = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof SipKeyboardView) {
                views.add((SipKeyboardView) view);
            }
        }
        return views;
    }

    /** The one secure keyboard on screen. */
    static SipKeyboardView keyboard() {
        List<SipKeyboardView> views = shownKeyboards();
        // Fails unless exactly one keyboard is shown, so a tap never goes to a keyboard that
        // another field left open.
        assertEquals(1, views.size());
        return views.get(0);
    }

    static KeyButton key(SipKeyboardView view, int code) {
        for (KeyButton key : view.getKeyboard().getKeys()) {
            if (key.getCode() == code) {
                return key;
            }
        }
        // null when no key has the code; tap turns that into a failure naming the code.
        return null;
    }

    /** Taps the key with this code (a character key's code is its character). */
    static void tap(int code) {
        SipKeyboardView view = keyboard();
        KeyButton key = key(view, code);
        assertNotNull("no key " + code, key);
        // The key's centre is touched through the view, so the view's own hit test picks the key.
        float x = key.getBounds().exactCenterX();
        float y = key.getBounds().exactCenterY();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted, so the field holds the input before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(String text) {
        for (char c : text.toCharArray()) {
            // A char widens to its code, so '1' taps the key whose code is 49.
            tap(c);
        }
    }

    /** A finger lifted on the field, which opens its keyboard. */
    static void touch(View field) {
        long now = SystemClock.uptimeMillis();
        // Only an UP is sent: the field opens its keyboard on a lift, and the idle runs the adding
        // of the keyboard window.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
