package com.seldelin.shequ.common.widght.pulltorefresh.internal;

import android.view.View;

/**
 * Lets the pull-to-refresh wrapper and the view it wraps each set the empty view without calling
 * back into each other.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls PullToRefreshBase's setEmptyView() method to update the Empty
	 * View. However, this is not ideal in a lot of cases - a developer most
	 * probably does not want this behaviour. As such we save the View as a
	 * variable and only show it when we know the list is empty.
	 * 
	 * @param newEmptyView
	 *            - Empty View to be shown
	 */
	void setEmptyViewInternal(View newEmptyView);

	/**
	 * A proxy method which calls PullToRefreshBase's setEmptyView() method
	 * behaviour.
	 * 
	 * @param newEmptyView
	 *            - Empty View to be shown
	 */
	void setEmptyView(View newEmptyView);
}
