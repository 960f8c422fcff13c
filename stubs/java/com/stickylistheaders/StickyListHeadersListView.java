/*
 * Stand-in for the StickyListHeaders library's com.stickylistheaders.StickyListHeadersListView,
 * written from its callers: a platform ListView showing its adapter's rows (the headers are not
 * pinned while scrolling).
 */
package com.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {
    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
