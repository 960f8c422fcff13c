package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of hot words laid out inside a scrolling page, spanCount items a row.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    /**
     * Same as GridLayoutManager; the superclass rejects a spanCount below 1.
     */
    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
