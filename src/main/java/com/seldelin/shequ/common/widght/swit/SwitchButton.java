package com.seldelin.shequ.common.widght.swit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it and tells the
 * OnCheckedChangeListener. setOverrideChecked changes the state without telling the listener,
 * for putting the switch back after a failed request.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Removes the default check mark, so only what onDraw paints is shown.
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept here so setOverrideChecked can put it back after detaching it.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setOverrideChecked(boolean checked) {
        // The listener is detached around setChecked so this change does not reach it. It is
        // attached again afterwards, so later taps still report.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The preferred size is 50x30dp, which is 150x90px at density 3. resolveSize lets an exact
        // or at-most spec from the parent win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes the track's ends fully round.
        float h = getHeight(), w = getWidth(), r = h / 2;
        paint.setColor(isChecked() ? 0xff4cd964 : 0xffe5e5e5);
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        paint.setColor(0xffffffff);
        // The thumb sits at the left end when unchecked and at the right end when checked. It is
        // 2px smaller than the track's radius, leaving a rim.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
    }
}
