package com.lorvatix.mobile.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Input helpers shared by the secure field and its keyboard.
 */
public class InputUtil {

    private InputUtil() {
    }

    /**
     * Hides the system IME if it is showing for the view's window.
     */
    public static void hideSystemInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no window token (the view is not attached), there is no window to hide the IME
        // from, so the call is skipped.
        if (imm != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int clamp(int value, int min, int max) {
        // Expects min <= max; otherwise min wins, e.g. clamp(5, 10, 0) gives 10.
        return Math.max(min, Math.min(max, value));
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
