package com.seldelin.shequ.activity.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the height of all its rows, so it sits in a ScrollView without a scroll
 * of its own.
 */
public class StrechedGridView extends GridView {

    public StrechedGridView(Context context) {
        super(context);
    }

    public StrechedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrechedGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid measure every row. The top two bits of a
        // MeasureSpec hold the mode, so the size is shifted to fit the lower 30 bits:
        // Integer.MAX_VALUE >> 2 = 536870911.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
