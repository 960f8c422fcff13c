/*
 * Serializable bean with phonenum and data strings and an int state.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RecommendItem implements Serializable {
	private String phonenum;
	private String data;
	/**
	 * state reads 0 when never set, the same as an explicit 0.
	 */
	private int state;

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
