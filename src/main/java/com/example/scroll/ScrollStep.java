/*
 * Describes one scroll step: a relative distance and a duration, which defaults to 250 ms. finalX
 * uses Integer.MAX_VALUE to mean that no absolute target is set. hasFinalX tests that value, so a
 * player can choose between a relative move and an absolute one.
 */
package com.example.scroll;

/**
 * 封装滚动的一个步骤
 */
public class ScrollStep {
	/** 移动的距离 */
	private int distanceX;
	private int distanceY;
	/**
	 * Integer.MAX_VALUE is the "no absolute target" marker that hasFinalX checks; neither factory
	 * changes it.
	 */
	private int finalX = Integer.MAX_VALUE;
	private int finalY;
	/** 移动时间 */
	private int duration = 250;
	
	/**
	 * @param distanceX 需要移动的相对距离
	 * @param distanceY
	 * @return
	 */
	public static ScrollStep createRelative(int distanceX, int distanceY) {
		ScrollStep step = new ScrollStep();
		step.setDistanceX(distanceX);
		step.setDistanceY(distanceY);
		return step;
	}
	
	/**
	 * @param distanceX 相对移动的位置
	 * @param distanceY
	 * @param duration 持续时间
	 * @return
	 */
	public static ScrollStep createTimed(int distanceX, int distanceY, int duration) {
		ScrollStep step = new ScrollStep();
		step.setDistanceX(distanceX);
		step.setDistanceY(distanceY);
		// Only this factory replaces the 250 ms default.
		step.duration = duration;
		return step;
	}

	public int getDistanceX() {
		return distanceX;
	}

	public void setDistanceX(int destX) {
		this.distanceX = destX;
	}

	public int getDistanceY() {
		return distanceY;
	}

	public void setDistanceY(int destY) {
		this.distanceY = destY;
	}
	
	public int getFinalX() {
		return finalX;
	}
	
	public int getFinalY() {
		return finalY;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * False for every step built by createRelative or createTimed, since neither sets finalX.
	 */
	public boolean hasFinalX() {
		return finalX != Integer.MAX_VALUE;
	}

	@Override
	public String toString() {
		return	"Step [distanceX=" + distanceX + ", distanceY=" + distanceY + ", finalX="+ finalX 
				+ ", finalY=" + finalY + ", duration=" + duration + "]";
	}
}
