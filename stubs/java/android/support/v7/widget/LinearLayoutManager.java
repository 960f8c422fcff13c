/*
 * Stand-in for the support library's android.support.v7.widget.LinearLayoutManager, written from
 * its callers: places the items one after another down (or across) the RecyclerView, and finds
 * the first and last items that show.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (rv != null) rv.dataChanged();
    }

    public int getOrientation() {
        return orientation;
    }

    /** First item that shows at least in part, or -1. */
    public int findFirstVisibleItemPosition() {
        if (rv == null) return -1;
        for (RecyclerView.ViewHolder h : rv.holders)
            if (shown(h, false)) return h.position;
        return -1;
    }

    /** Last item that shows at least in part, or -1. */
    public int findLastVisibleItemPosition() {
        return last(false);
    }

    /** Last item that shows whole, or -1. */
    public int findLastCompletelyVisibleItemPosition() {
        return last(true);
    }

    private int last(boolean whole) {
        if (rv == null) return -1;
        for (int i = rv.holders.size() - 1; i >= 0; i--)
            if (shown(rv.holders.get(i), whole)) return rv.holders.get(i).position;
        return -1;
    }

    private boolean shown(RecyclerView.ViewHolder h, boolean whole) {
        View v = h.itemView;
        boolean vertical = rv.vertical();
        int start = vertical ? h.top : h.left;
        int end = start + (vertical ? v.getMeasuredHeight() : v.getMeasuredWidth());
        int from = vertical ? rv.getScrollY() : rv.getScrollX();
        int size = vertical ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
        if (size <= 0) return false;
        return whole ? start >= from && end <= from + size : end > from && start < from + size;
    }

    @Override
    void place(RecyclerView rv, int widthSpec, int heightSpec) {
        boolean vertical = orientation == VERTICAL;
        int pw = rv.getPaddingLeft() + rv.getPaddingRight(), ph = rv.getPaddingTop() + rv.getPaddingBottom();
        int across = 0, along = 0;
        for (RecyclerView.ViewHolder h : rv.holders) {
            View v = h.itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            Rect o = rv.offsets(h.position);
            int mw = lp.leftMargin + lp.rightMargin + o.left + o.right, mh = lp.topMargin + lp.bottomMargin + o.top + o.bottom;
            int ws = vertical ? ViewGroup.getChildMeasureSpec(widthSpec, pw + mw, lp.width)
                    : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.width);
            int hs = vertical ? ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, lp.height)
                    : ViewGroup.getChildMeasureSpec(heightSpec, ph + mh, lp.height);
            v.measure(ws, hs);
            if (vertical) {
                h.left = lp.leftMargin + o.left;
                h.top = along + lp.topMargin + o.top;
                along += v.getMeasuredHeight() + mh;
                across = Math.max(across, v.getMeasuredWidth() + mw);
            } else {
                h.left = along + lp.leftMargin + o.left;
                h.top = lp.topMargin + o.top;
                along += v.getMeasuredWidth() + mw;
                across = Math.max(across, v.getMeasuredHeight() + mh);
            }
        }
        rv.contentWidth = vertical ? across : along;
        rv.contentHeight = vertical ? along : across;
    }
}
