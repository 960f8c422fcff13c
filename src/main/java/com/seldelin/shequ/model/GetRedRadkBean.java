/*
 * Serializable bean with a head image string, a phone string, an amout string and an int flag, all
 * passed through plain accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class GetRedRadkBean implements Serializable {
	private String userHeadImg;
	private String phone;
	/**
	 * amout is kept as a String, so any arithmetic on it needs the caller to parse it first.
	 */
	private String amout;
	private int flag;

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAmout() {
		return amout;
	}

	public void setAmout(String amout) {
		this.amout = amout;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
