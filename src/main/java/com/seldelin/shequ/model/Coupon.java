/*
 * Serializable coupon with an image, a name, three long time values and an int grabPercent, all
 * behind plain accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Coupon implements Serializable {
	private String img;
	private String name;
	private long startTime;
	/**
	 * currentTime is stored with the coupon, not read from a clock in this class, and nothing
	 * checks that startTime <= currentTime <= endTime.
	 */
	private long currentTime;
	private long endTime;
	/**
	 * grabPercent is a bare int with no 0-100 range check.
	 */
	private int grabPercent;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getGrabPercent() {
		return grabPercent;
	}

	public void setGrabPercent(int grabPercent) {
		this.grabPercent = grabPercent;
	}
}
