/*
 * Draws a horizontal bar whose filled part is percent × the padded width, over an optional
 * background pill whose ends have a radius of half the height. Colours, percent and the flat style
 * come from XML through initAttributes or from the setters, and each setter redraws only when its
 * value changes. setPercent clamps to [0, 1] and also passes the clamped value to the smoothing
 * handler if one exists. setSmoothPercent creates that handler on first use and delegates to it.
 * onDraw picks one of three fill shapes from fillSize and the flat flag.
 */
package com.seldelin.shequ.common.widght;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.seldelin.shequ.R;

import java.lang.ref.WeakReference;

public class MagicProgressBar extends View implements PercentTarget {

    /**
     * Reused and rewritten several times on every draw, so onDraw allocates no rectangle.
     */
    private final RectF bounds = new RectF();
    private Paint backgroundPaint;
    private Paint fillPaint;
    private int backgroundColor;
    private int fillColor;
    /**
     * setPercent keeps this in [0, 1], but the XML value is stored without clamping.
     */
    private float percent;
    private SmoothProgressHandler smoothHandler;
    private boolean flat;

    /**
     * 构造.
     *
     * @param context
     */
    public MagicProgressBar(final Context context) {
        super(context);

        initAttributes(context, null);
    }

    /**
     * 构造.
     *
     * @param context
     * @param attrs
     */
    public MagicProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    /**
     * 构造.
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MagicProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    /**
     * 构造.
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MagicProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs);
    }

    /**
     * 初始化属性.
     *
     * @param context
     * @param attrs
     */
    private void initAttributes(final Context context, final AttributeSet attrs) {
        // A view built in code (attrs null) keeps the default values, but still gets its paints so
        // the setColor calls in the setters work.
        if (context != null && attrs != null) {
            TypedArray a = null;
            try {
                // Attributes are read by raw index 0 to 3, which must match the entry order of
                // R.styleable.MagicProgressBar. The recycle in finally runs even if a read throws.
                a = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressBar);

                percent = a.getFloat(0, 0);

                fillColor = a.getColor(1, Color.TRANSPARENT);
                backgroundColor = a.getColor(2, Color.TRANSPARENT);
                flat = a.getBoolean(3, false);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }

        // Also reached when attrs is null, so the setters' setColor calls always have a paint.
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
    }

    private SmoothProgressHandler getSmoothHandler() {
        if (smoothHandler == null) {
            // The handler holds this view only through a weak reference.
            smoothHandler = new SmoothProgressHandler(new WeakReference<PercentTarget>(this));
        }
        return smoothHandler;
    }

    /**
     * 取得背景颜色.
     *
     * @return background color
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 取得进度颜色.
     *
     * @return fill color
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 取得进度.
     *
     * @return percent
     */
    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        float percent = this.percent;
        // Paired with the restore in finally, so the early returns below still undo every clip.
        canvas.save();

        final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // For example, a padded width of 200, a height of 20 and a percent of 0.3 give a fillSize
        // of 60 and a radius of 10.
        final float fillSize = percent * width;
        final float radius = height / 2f;

        bounds.left = 0f;
        bounds.top = 0f;
        bounds.right = width;
        bounds.bottom = height;
        if (backgroundColor != Color.TRANSPARENT) {
            // draw background
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        }

        try {
            // Written as !(fillSize > 0f) so that a NaN fill is treated like an empty one.
            if (fillColor == Color.TRANSPARENT || !(fillSize > 0f)) {
                return;
            }

            // A full bar is one rounded rectangle across the whole width.
            if (fillSize == width) {
                // 100%
                bounds.right = fillSize;
                canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            } else if (!flat) {
                // When the fill is no wider than the diameter, a full-diameter pill is clipped to
                // fillSize, showing a partly cut left cap. With radius 10 and fillSize 15, the
                // pill spans 0 to 20 and only 0 to 15 shows.
                if (fillSize <= radius * 2f) {
                    bounds.right = fillSize;
                    canvas.clipRect(bounds);
                    bounds.right = radius * 2f;
                    canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                } else {
                    // fillSize > radius * 2f
                    bounds.right = fillSize;
                    // Longer fills are a single rounded rectangle ending at fillSize, so both ends
                    // are rounded.
                    canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                }
            } else {
                // Flat style builds the fill from a left cap, a square-ended middle and, near the
                // end, a right half-circle. The inner save and restore limit the left-cap clip to
                // that cap.
                canvas.save();

                bounds.right = fillSize > radius ? radius : fillSize;
                canvas.clipRect(bounds);
                bounds.right = radius * 2f;
                canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                canvas.restore();

                if (fillSize <= radius) {
                    return;
                }

                // The middle runs from radius to whichever is smaller of fillSize and width -
                // radius.
                float rect1End = width - radius;
                if (fillSize < rect1End) {
                    rect1End = fillSize;
                }
                bounds.left = radius;
                bounds.right = rect1End;
                canvas.drawRect(bounds, fillPaint);

                if (fillSize <= width - radius) {
                    return;
                }

                // With width 200, radius 10 and fillSize 195, the clip spans 180 to 195. The arc
                // from -90 sweeping 180 degrees is the right half of the circle on 180 to 200, so
                // the part from 190 to 195 shows. The outer restore removes this clip.
                bounds.left = width - radius * 2f;
                bounds.right = fillSize;
                canvas.clipRect(bounds);
                bounds.right = width;
                canvas.drawArc(bounds, -90, 180, true, fillPaint);
            }
        } finally {
            canvas.restore();
        }
    }

    /**
     * Background color.
     *
     * @param color
     * @see android.view.View#setBackgroundColor(int)
     */
    @Override
    public void setBackgroundColor(final int color) {
        // Skips the repaint when the colour is unchanged. View's own background is not set here.
        if (this.backgroundColor != color) {
            this.backgroundColor = color;
            backgroundPaint.setColor(color);
            invalidate();
        }
    }

    /**
     * Fill color.
     *
     * @param color
     */
    public void setFillColor(final int color) {
        if (this.fillColor != color) {
            this.fillColor = color;
            fillPaint.setColor(color);
            invalidate();
        }
    }

    /**
     * Flat style.
     *
     * @param flat default is <code>false</code>
     */
    public void setFlat(final boolean flat) {
        if (this.flat != flat) {
            this.flat = flat;
            invalidate();
        }
    }

    /**
     * Percent.
     *
     * @param percent : Only allow [0f, 1f]
     */
    @Override
    public void setPercent(final float percent) {
        // For example, 1.4 becomes 1 and -0.2 becomes 0. The handler, if created, gets the clamped
        // value even when percent does not change.
        float p = Math.max(0f, Math.min(1f, percent));

        if (smoothHandler != null) {
            smoothHandler.syncPercent(p);
        }
        if (this.percent != p) {
            this.percent = p;
            invalidate();
        }
    }

    /**
     * Smoothed set percent.
     *
     * @param percent : Only allow [0f, 1f]
     * @see #setPercent(float)
     */
    public void setSmoothPercent(final float percent) {
        // The raw value is passed on unclamped, and the handler is created on the first call.
        getSmoothHandler().smoothTo(percent);
    }

}
