/*
 * Draws a themed divider between RecyclerView items, under each row of a vertical list or to the
 * right of each column of a horizontal one. The constructor reads the divider drawable from the
 * theme's list divider attribute. getItemOffsets reserves room for it beside each item, and onDraw
 * paints it into that room. Both steps use the drawable's intrinsic size, so the reserved space
 * and the drawing match.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * RecyclerView line分隔线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The attribute array has one entry, so the divider is read back at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    private static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context,int orientation) {
        final TypedArray ta = context.obtainStyledAttributes(ATTRS);
        this.divider = ta.getDrawable(0);
        ta.recycle();
        setOrientation(orientation);
    }

    /**
     * Accepts only the two LinearLayoutManager orientations and throws IllegalArgumentException
     * for anything else, including when called from the constructor.
     */
    public void setOrientation(int orientation){
        if (orientation != HORIZONTAL && orientation != VERTICAL){
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        Log.v("itemdecoration", "onDraw()");
        // Any orientation other than vertical draws horizontally, and setOrientation allows only
        // one other value.
        if (orientation == VERTICAL){
            drawVertical(c,parent);
        }else {
            drawHorizontal(c,parent);
        }
    }

    /**
     * The last adapter position gets no offset, so no gap follows the final item. Every other item
     * gets a bottom or right gap as tall or as wide as the divider.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        //最后一项不留分隔线
        if(itemPosition == parent.getAdapter().getItemCount() - 1) return;

        if (orientation == VERTICAL){
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * 纵向列表：在每个子项下方绘制分隔线，左右除去父容器的padding
     * @param canvas
     * @param parent
     */
    public void drawVertical(Canvas canvas, RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            //for循环遍历childCount，意思就是把所有子itemView都遍历出来，逐个绘制divider
            final View child = parent.getChildAt(i);
            RecyclerView view = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin: a child ending at 300 with bottomMargin 8
            // and a 2px divider gets bounds from 308 to 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left,top,right,bottom);
            divider.draw(canvas);
        }
    }


    /**
     * 横向列表：在每个子项右侧绘制分隔线，上下除去父容器的padding
     * @param canvas
     * @param parent
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent){
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same placement turned sideways: the divider starts after the child's right margin
            // and is as wide as its intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left,top,right,bottom);
            divider.draw(canvas);
        }
    }

}
