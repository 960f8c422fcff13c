package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * The enlarged copy of a pressed key that floats above it while it is held.
 */
public class KeyView extends View {
    private final int keyboardWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private KeyButton key;
    private boolean shifted;

    /**
     * @param keyboardWidth the popup is never wider than the keyboard
     * @param keyboardView  the keyboard the popup floats over; its shift state comes with setKey
     */
    KeyView(Context context, KeyButton key, int keyboardWidth, SipKeyboardView keyboardView) {
        super(context);
        this.key = key;
        this.keyboardWidth = keyboardWidth;
        // Only the initial shift state is read here; later changes arrive through setKey.
        this.shifted = keyboardView.isShifted();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setKey(KeyButton key, boolean shifted) {
        this.key = key;
        this.shifted = shifted;
        // The popup's size depends on the key, so a new key needs a new layout as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * One and a half keys wide and two keys high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 100 x 60 key gives a 150 x 120 popup, narrowed to the keyboard width if it is wider.
        setMeasuredDimension(Math.min(keyboardWidth, Math.round(key.getKeyWidth() * 1.5f)),
                Math.round(key.getKeyHeight() * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The corner radius is a tenth of the height, so 120 px gives 12 px.
        float radius = getHeight() / 10f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(key.getColor());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(key.getHintColor());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(key.getLabelColor());
        // Text is 1.5 times the key's sp size, capped at 35% of the height. A 120 px popup caps it
        // at 42 px.
        paint.setTextSize(Math.min(getHeight() * 0.35f, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, key.getTextSize() * 1.5f, getResources().getDisplayMetrics())));
        // The label sits in the upper half; the lower half covers the pressed key.
        canvas.drawText(key.getDisplayLabel(shifted), getWidth() / 2f, getHeight() * 0.4f, paint);
    }
}
