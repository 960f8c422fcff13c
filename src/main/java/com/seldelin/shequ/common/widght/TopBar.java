package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldelin.shequ.R;

/**
 * Title bar with a back text on the left, a title in the center and an optional text on the right.
 * Taps on the left and right texts go to the ITopBarClickListener.
 */
public class TopBar extends RelativeLayout {
    private TextView mLeft, mCenter, mRight;
    private ITopBarClickListener listener;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels. It pads the side texts, and four of it make the 48 dp minimum bar
        // height.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(4 * padding);
        // Children are added left, center, right; the center text has no side padding.
        mLeft = addText(RelativeLayout.ALIGN_PARENT_LEFT, padding);
        mCenter = addText(RelativeLayout.CENTER_IN_PARENT, 0);
        mRight = addText(RelativeLayout.ALIGN_PARENT_RIGHT, padding);
        mCenter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenter.setTextColor(getResources().getColor(R.color.text_dark_first));
        // Default back arrow before the left text; setLeftDrawable and hideLeftDrawable replace
        // it.
        mLeft.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.top_bar_back), null, null, null);
        // The right text stays hidden until setRightText gives it something to show.
        mRight.setVisibility(GONE);
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setTopBarClickListener has been called; passing null
                // turns them off again.
                if (listener != null) {
                    listener.leftClick();
                }
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightClick();
                }
            }
        });
    }

    /**
     * Adds a 15 sp text, vertically centered, placed by the given RelativeLayout rule, with the
     * padding on both sides only.
     */
    private TextView addText(int rule, int padding) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(padding, 0, padding, 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(getResources().getColor(R.color.text_dart_second));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(rule);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(text, params);
        return text;
    }

    public void setTopBarClickListener(ITopBarClickListener listener) {
        this.listener = listener;
    }

    public void setCenterText(String text) {
        mCenter.setText(text);
    }

    public TextView getCenterText() {
        return mCenter;
    }

    /**
     * Any call shows the right text, even with an empty string; nothing here hides it again.
     */
    public void setRightText(String text) {
        mRight.setText(text);
        mRight.setVisibility(VISIBLE);
    }

    /**
     * Lets callers restyle the left text, such as changing its text or drawable.
     */
    public TextView getmLeft() {
        return mLeft;
    }

    /**
     * left true puts the drawable after the left text; false puts it before. Other drawables on
     * the left text are cleared.
     */
    public void setLeftDrawable(boolean left, Drawable drawable) {
        if (left) {
            mLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            mLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void hideLeftDrawable() {
        mLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * The home page shows the app name as its title.
     */
    public void homeShowCenter() {
        // Only the text changes; an arrow set by showChooseHouse stays.
        mCenter.setText(R.string.app_name);
        mCenter.setVisibility(VISIBLE);
    }

    /**
     * Puts a down arrow after the title, which then works as the house picker.
     */
    public void showChooseHouse() {
        // Replaces every drawable on the title; hideCenterDrawable takes the arrow away again.
        mCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.orange_arrow_down), null);
    }

    public void hideCenterDrawable() {
        mCenter.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public interface ITopBarClickListener {
        void leftClick();

        void rightClick();
    }
}
