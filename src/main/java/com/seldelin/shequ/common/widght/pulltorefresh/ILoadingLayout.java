package com.seldelin.shequ.common.widght.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines the Loading Layout. This allows you to implement custom loading layouts.
 */
public interface ILoadingLayout {

	/**
	 * Text for the last-updated line of the loading layout.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Image shown in the loading layout while the user pulls or the view refreshes.
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Text shown while the user is pulling but has not yet passed the refresh threshold.
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Text shown while a refresh is running.
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Text shown once releasing the pull will start a refresh.
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Sets the typeface of the label text.
	 */
	public void setTextTypeface(Typeface tf);

}
