/*
 * Stand-in for the support library's android.support.v7.widget.CardView, written from its callers:
 * a FrameLayout whose card elevation is the platform view elevation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private float maxElevation;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getCardElevation() {
        return getElevation();
    }

    public void setCardElevation(float elevation) {
        setElevation(maxElevation > 0 ? Math.min(elevation, maxElevation) : elevation);
    }

    /** The card's shadow grows no higher than this. */
    public void setMaxCardElevation(float maxElevation) {
        this.maxElevation = maxElevation;
        if (getElevation() > maxElevation) setElevation(maxElevation);
    }
}
