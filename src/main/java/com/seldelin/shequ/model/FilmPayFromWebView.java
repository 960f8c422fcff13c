/*
 * Serializable pair of an order number and a phone number, both strings, passed along through
 * plain accessors without checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class FilmPayFromWebView implements Serializable {
	private String orderNum;
	private String phone;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
