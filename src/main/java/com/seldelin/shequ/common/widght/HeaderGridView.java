package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the grid items. Each header takes one whole row, so
 * it uses numColumns positions: the header in the first column and invisible fillers of the same
 * height in the rest. Item positions reported to listeners therefore start at
 * headers * numColumns.
 */
public class HeaderGridView extends GridView {

    /**
     * Holds the full-width wrappers, not the headers themselves.
     */
    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Headers are shown in the order added; adding one after setAdapter refreshes the grid.
     */
    public void addHeaderView(View header) {
        // Wrapped so the header measures as wide as the grid, not one column.
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(header);
        headers.add(holder);
        // Headers added before setAdapter are counted when the adapter is set.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The grid always holds the wrapper, even for a null adapter, so getAdapter returns it.
        headerAdapter = new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    private int columns() {
        // getNumColumns can be below 1 before the grid is laid out; at least 1 keeps division and
        // modulo valid.
        return Math.max(1, getNumColumns());
    }

    /** Holds a header and measures it as wide as the whole grid. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Before the grid is measured, the width is zero or less, and the given spec is used
            // instead.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec,
                    heightMeasureSpec);
        }
    }

    /** Fills the rest of a header row with the header's height. */
    private class Filler extends View {
        private final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Zero until the header itself has been measured.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        private int headerPositions() {
            // For example, 2 headers in 3 columns take 6 positions, so the first item is at
            // position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerPositions() + (inner == null ? 0 : inner.getCount());
        }

        @Override
        public Object getItem(int position) {
            // Header positions have no item: null and id -1.
            return position < headerPositions() ? null : inner.getItem(position - headerPositions());
        }

        @Override
        public long getItemId(int position) {
            return position < headerPositions() ? -1 : inner.getItemId(position - headerPositions());
        }

        @Override
        public int getViewTypeCount() {
            return (inner == null ? 1 : inner.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows are never recycled, since each position holds its own view.
            return position < headerPositions() ? IGNORE_ITEM_VIEW_TYPE : inner.getItemViewType(position - headerPositions());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerPositions()) {
                // Position 4 with 3 columns is header 1, column 1, which is a filler.
                View header = headers.get(position / columns());
                // The header view is reused each time; fillers are created anew.
                return position % columns() == 0 ? header : new Filler(getContext(), header);
            }
            return inner.getView(position - headerPositions(), convertView, parent);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Also registered on the inner adapter, so its changes refresh the grid.
            if (inner != null) inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (inner != null) inner.unregisterDataSetObserver(observer);
        }
    }
}
