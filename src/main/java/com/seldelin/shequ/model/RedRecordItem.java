/*
 * Serializable bean with a date string, a float money and a phone string named pohone.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RedRecordItem implements Serializable {
	private String date;
	private float money;
	/**
	 * The spelling pohone carries through getPohone and setPohone, so mapped keys use that
	 * spelling.
	 */
	private String pohone;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getPohone() {
		return pohone;
	}

	public void setPohone(String pohone) {
		this.pohone = pohone;
	}
}
