package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * Leaves a gap of spacingDp between the items of a vertical list, and optionally above the first
 * and below the last item; the list's background shows through as a thin line.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean spaceBeforeFirst, spaceAfterLast;

    public ItemSpacingDecoration(Context context, float spacingDp, boolean spaceBeforeFirst, boolean spaceAfterLast) {
        // Rounded up, so 0.8 dp still gives a 1 px line on low density screens.
        this.spacing = (int) Math.ceil(spacingDp * context.getResources().getDisplayMetrics().density);
        this.spaceBeforeFirst = spaceBeforeFirst;
        this.spaceAfterLast = spaceAfterLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Requires the list to have an adapter.
        boolean last = itemPosition == parent.getAdapter().getItemCount() - 1;
        // A gap goes below every item except the last, unless spaceAfterLast is set. A gap above
        // only ever applies to the first item.
        outRect.set(0, itemPosition == 0 && spaceBeforeFirst ? spacing : 0, 0, !last || spaceAfterLast ? spacing : 0);
    }
}
