/*
 * Every setVisibility call cancels any pending hide, and a call with VISIBLE schedules a new one.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Error prompt line: once made visible it hides itself again after three seconds.
 */
public class PromptTextView extends TextView {

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public PromptTextView(Context context) {
        super(context);
    }

    public PromptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Removing the pending hide first means repeated VISIBLE calls restart the 3000 ms delay
        // from the last call.
        removeCallbacks(hide);
        if (visibility == VISIBLE) {
            postDelayed(hide, 3000);
        }
    }
}
