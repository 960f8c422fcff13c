package com.seldelin.shequ.model;

import java.io.Serializable;

public class SwingResult implements Serializable {
	/**
	 * totalMoney is a float total shown on the swing screen. It is stored as given and is not
	 * added up here.
	 */
	private float totalMoney;
	// The swing screen shows who drew (phone) and how many draws the user has had (count).
	private String phone;
	private int count;

	public float getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
