package com.example.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller帮助类
 *
 */
public class ScrollerHelper {
	private Scroller scroller;

	public ScrollerHelper(Context context) {
		this.scroller = new Scroller(context);
	}
	
	public ScrollerHelper(Context context, Interpolator interpolator) {
		this.scroller = new Scroller(context, interpolator);
	}

	public int getX() {
		// Positions are stored negated inside the Scroller; every getter and start call flips the
		// sign so callers work in unnegated coordinates.
		return -scroller.getCurrX();
	}

	public int getY() {
		return -scroller.getCurrY();
	}
	
	/**
	 * 从当前位置滚动(finalX,finalY)的距离
	 * @param finalX
	 * @param finalY
	 * @param duration 持续时间
	 */
	public void startScroll(int finalX, int finalY, int duration) {
		// Starts from wherever the Scroller currently sits, so a new scroll continues from the
		// last position instead of jumping.
		scroller.startScroll(scroller.getCurrX(), scroller.getCurrY(), -finalX, -finalY, duration);
	}
	
	/**
	 * 从(startX, startY)滚动(finalX,finalY)的距离
	 * @param startX 滚动起始位置
	 * @param startY 滚动起始位置
	 * @param finalX 滚动距离
	 * @param finalY 滚动距离
	 * @param duration 持续时间
	 */
	public void startScrollFrom(int startX, int startY, int finalX, int finalY, int duration) {
		// Distances are negated here too, so callers pass them unnegated; SmoothScrollView passes
		// already negated distances and they cancel out.
		scroller.startScroll(startX, startY, -finalX, -finalY, duration);
	}

	/**
	 * @return 滚动是否仍在进行
	 */
	public boolean computeOffset() {
		return scroller.computeScrollOffset();
	}

	public void stop() {
		// Jumps the Scroller to its end point; computeOffset then returns false until the next
		// start.
		scroller.forceFinished(true);
	}
}
