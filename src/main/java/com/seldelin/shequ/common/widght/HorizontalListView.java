/*
 * A single horizontal LinearLayout inside the scroll view is filled with one view for each adapter
 * position. Both setAdapter and the adapter's change notices rebuild it from scratch.
 */
package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Shows an adapter's items in one horizontal row that scrolls sideways. The row is rebuilt
 * whenever the adapter reports a change.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    /**
     * Only onChanged is handled; an onInvalidated notice from the adapter does not rebuild the
     * row.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView takes a single child, so item views go into row, not into this
        // view.
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so the old adapter no longer
        // rebuilds this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // No convertView is passed, so each rebuild makes every item view anew; a null adapter
            // leaves the row empty.
            row.addView(adapter.getView(i, null, row));
        }
    }
}
