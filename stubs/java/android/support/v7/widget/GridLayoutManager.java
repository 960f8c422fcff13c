/*
 * Stand-in for the support library's android.support.v7.widget.GridLayoutManager, written from its
 * callers: places the items row by row, spanCount to a row, each row as tall as its tallest item.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    void place(RecyclerView rv, int widthSpec, int heightSpec) {
        int pw = rv.getPaddingLeft() + rv.getPaddingRight();
        int width = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED ? 0
                : View.MeasureSpec.getSize(widthSpec) - pw;
        int cell = width / spanCount, top = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < rv.holders.size(); i++) {
            RecyclerView.ViewHolder h = rv.holders.get(i);
            int column = i % spanCount;
            if (column == 0) {
                top += rowHeight;
                rowHeight = 0;
            }
            View v = h.itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            Rect o = rv.offsets(h.position);
            int mw = lp.leftMargin + lp.rightMargin + o.left + o.right, mh = lp.topMargin + lp.bottomMargin + o.top + o.bottom;
            int cellSpec = cell > 0 ? View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(ViewGroup.getChildMeasureSpec(cellSpec, mw, lp.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height));
            h.left = column * cell + lp.leftMargin + o.left;
            h.top = top + lp.topMargin + o.top;
            rowHeight = Math.max(rowHeight, v.getMeasuredHeight() + mh);
            widest = Math.max(widest, (column + 1) * Math.max(cell, v.getMeasuredWidth() + mw));
        }
        rv.contentWidth = cell > 0 ? width : widest;
        rv.contentHeight = top + rowHeight;
    }
}
