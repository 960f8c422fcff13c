package com.seldelin.shequ.common.widght;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for the short lists laid out inside scrolling pages (history,
 * hot words, pay types): the list is as tall as its items.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context) {
        // Vertical and in adapter order, with the first item at the top.
        super(context, VERTICAL, false);
    }
}
