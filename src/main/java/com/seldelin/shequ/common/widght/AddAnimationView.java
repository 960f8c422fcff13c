/*
 * ImageView showing a plus sign, animated over 500 ms by a ValueAnimator from 0 to 1. Each frame
 * moves it horizontally in proportion to progress and vertically in proportion to its square. When
 * the animation ends it removes itself from its parent and notifies the optional listener.
 */
package com.seldelin.shequ.common.widght;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldelin.shequ.R;

/**
 * The "+" that flies from a tapped good to the cart: it moves straight across and falls faster as
 * it goes, then removes itself and tells the OnAnimationEndListener.
 */
public class AddAnimationView extends ImageView {

    private OnAnimationEndListener listener;

    public AddAnimationView(Context context) {
        super(context);
        setImageResource(R.drawable.plus);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Coordinates are translations relative to where the view was laid out in its parent.
     */
    public void startMove(final int startX, final int endX, final int startY, final int endY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // t runs from 0 to 1 over the duration.
                float t = (float) animation.getAnimatedValue();
                setTranslationX(startX + (endX - startX) * t);
                // The square makes the fall speed up: from startY 100 to endY 500, at t 0.5 the
                // view is at y 200, a quarter of the drop, while x is already halfway.
                setTranslationY(startY + (endY - startY) * t * t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The check covers a view that is already detached, so removal never runs on a
                // null parent.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(AddAnimationView.this);
                }
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
