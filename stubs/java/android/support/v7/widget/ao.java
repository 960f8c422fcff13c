/*
 * Stand-in for the support library's shrunk linear layout manager base (android.support.v7.widget.ao),
 * written from its callers: the visible-position finders under their shrunk names.
 */
package android.support.v7.widget;

import android.view.View;

public abstract class ao extends RecyclerView.LayoutManager {

    /** First item that shows at least in part, or -1. */
    public int l() {
        for (RecyclerView.ViewHolder h : rv == null ? java.util.Collections.<RecyclerView.ViewHolder>emptyList() : rv.holders)
            if (shown(h, false)) return h.position;
        return -1;
    }

    /** Last item that shows at least in part, or -1. */
    public int m() {
        return last(false);
    }

    /** Last item that shows whole, or -1. */
    public int n() {
        return last(true);
    }

    /** Items the adapter holds. */
    public int A() {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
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
}
