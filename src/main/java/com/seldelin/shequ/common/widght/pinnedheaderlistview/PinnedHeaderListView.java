/*
 * After the list draws its rows, dispatchDraw asks the SectionedBaseAdapter for the header of the
 * first visible row's section. It measures that header to the list's inner width and paints it on
 * top, shifted up when the following section's header comes close. The nested OnItemClickListener
 * maps flat positions to a section and an index within it through the same adapter.
 */
package com.seldelin.shequ.common.widght.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView for a SectionedBaseAdapter that keeps the header of the section at the top pinned over
 * the list; the next section's header pushes it up as it arrives. Its OnItemClickListener gets
 * item taps as section and position in section, and header taps separately.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Header view drawn in the last frame, handed back to the adapter for reuse while the section
     * stays the same.
     */
    private View pinnedHeader;
    /**
     * Section of pinnedHeader; it starts at -1 so the first draw offers no view for reuse.
     */
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        // Nothing is pinned for other adapters, for an empty adapter, or before rows are laid out.
        if (!(adapter instanceof SectionedBaseAdapter) || adapter.getCount() == 0 || getChildCount() == 0) {
            return;
        }
        SectionedBaseAdapter sectioned = (SectionedBaseAdapter) adapter;
        int first = getFirstVisiblePosition();
        int section = sectioned.getSectionForPosition(first);
        pinnedHeader = sectioned.getSectionHeaderView(section, section == pinnedSection ? pinnedHeader : null, this);
        pinnedSection = section;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured and laid out on every draw, since the view is not a child of the list and would
        // otherwise have no size.
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
        float offset = 0;
        // The next section's header, once it reaches the pinned one, pushes it up.
        for (int i = 1; i < getChildCount(); i++) {
            // Looks only for the first header below the top row; first + i is the adapter position
            // of child i.
            if (sectioned.isSectionHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedHeader.getMeasuredHeight()) {
                    // E.g. a pinned header 40 px tall and a next header whose top is at 25 px give
                    // offset -15, so the pinned one is drawn 15 px higher and slides out as the
                    // next one arrives.
                    offset = top - pinnedHeader.getMeasuredHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(rawPosition);
            // Header taps go to onSectionClick; other taps pass the item's index within its
            // section.
            if (adapter.isSectionHeader(rawPosition)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(rawPosition), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
