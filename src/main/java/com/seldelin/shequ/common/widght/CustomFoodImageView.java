/*
 * Clips ImageView's own drawing to a rounded rectangle as large as the whole view. The path is
 * rebuilt on every draw, so it follows any size change.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image of a food, good or store, drawn with rounded corners (4 dp).
 */
public class CustomFoodImageView extends ImageView {

    private final Path clip = new Path();
    private final float radius;

    public CustomFoodImageView(Context context) {
        this(context, null);
    }

    public CustomFoodImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius in pixels is 4 dp times density, e.g. 12 px at density 3.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        // The save and restore around the clip keep it from staying on the canvas for anything
        // drawn after this view.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
