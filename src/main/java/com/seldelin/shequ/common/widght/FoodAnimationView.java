/*
 * A plain view drawn with the plus drawable that flies from one point to another and then hides
 * itself. start runs a constant-speed horizontal move together with an accelerating vertical move,
 * so the path curves like a thrown object over 400 ms. When the animation ends, the view becomes
 * GONE and the registered listener is called.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.seldelin.shequ.R;

/**
 * 加菜动画效果
 */

public class FoodAnimationView extends View {
    private Context mContext;

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    private OnAnimationEndListener onAnimationEndListener;

    public FoodAnimationView(Context context) {
        this(context, null, 0);
    }

    public FoodAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FoodAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setBackground(context.getResources().getDrawable(R.drawable.plus));
    }


    /**
     * Deltas are absolute pixel offsets from the view's laid-out position. A listener must be set
     * with setOnAnimationEndListener before the animation ends, because onAnimationEnd calls it
     * without a check.
     */
    public void start(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        // false lets each child keep its own interpolator instead of sharing one from the set.
        AnimationSet set = new AnimationSet(false);
        // This X move is linear while the Y move accelerates, so a downward drop bends into an
        // arc.
        TranslateAnimation translateAnimationX = new TranslateAnimation(Animation.ABSOLUTE, fromXDelta, Animation.ABSOLUTE, toXDelta, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f); //第一个Animation.ABSOLUTE 表示开始位置为自己一开始的位置，后面一个Animation.ABSOLUTE表示结束位置为自己的结束位置
        translateAnimationX.setInterpolator(new LinearInterpolator());//设定速度
        translateAnimationX.setRepeatCount(0);//动画的反复次数
        TranslateAnimation translateAnimationY = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE, toYDelta);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画的反复次数
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        // Set on the set, this duration applies to both children.
        set.setDuration(400);//设置动画的过渡时间
        startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays hidden afterwards, so a caller that reuses it must make it
                // visible again.
                setVisibility(GONE);
                onAnimationEndListener.onAction();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface OnAnimationEndListener {
        void onAction();
    }
}
