/*
 * Mutable settings read by TimeWheelDialog only while it is constructed, so later changes do not
 * reach an existing dialog. Start and end must both be set, as the dialog parses both.
 */
package com.example.wheel.config;

/**
 * 时间滚轮的配置<br/>
 * timeMode 为 0 时只选当天从现在起的时间；大于 0 时再加一个日期滚轮，
 * 从今天往后第 timeMode - 1 天开始，共 dayCount 天
 */
public class TimeWheelConfig {
	/** 营业的开始、结束时间，格式 HH:mm */
	private String startTime, endTime;
	/**
	 * Number of entries on the day wheel; read only when timeMode is above zero.
	 */
	private int dayCount;
	/** 时间的步长（毫秒） */
	private long intervalMillis;
	private int timeMode;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public long getIntervalMillis() {
		return intervalMillis;
	}

	public void setIntervalMillis(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public int getTimeMode() {
		return timeMode;
	}

	public void setTimeMode(int timeMode) {
		this.timeMode = timeMode;
	}
}
