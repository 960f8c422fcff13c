/*
 * Centers a single 22 sp TextView. The int setter animates it with a ValueAnimator and the String
 * setter writes it directly. Each setter first cancels the running animator, so a late frame
 * cannot overwrite the newer value.
 */
package com.seldelin.shequ.common.widght.home.businessSubView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Income counter: a number counts up from 0 to its value in one second, shown with at least four
 * digits; a text is shown as it is.
 */
public class NumberAnimatorLayout extends LinearLayout {

    private final TextView numberView;
    /**
     * The last started count, kept so the next setter can cancel it; null until the int setter is
     * first used.
     */
    private ValueAnimator animator;

    public NumberAnimatorLayout(Context context) {
        this(context, null);
    }

    public NumberAnimatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        numberView = new TextView(context);
        numberView.setTextSize(22);
        addView(numberView);
    }

    public void setText(String text) {
        if (animator != null) {
            animator.cancel();
        }
        numberView.setText(text);
    }

    public void setText(int value) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, value);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // %04d pads with leading zeros to four digits, e.g. 37 shows as 0037, while 12345
                // keeps all five.
                numberView.setText(String.format("%04d", (int) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
