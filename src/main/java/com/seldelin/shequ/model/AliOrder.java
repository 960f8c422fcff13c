/*
 * Serializable wrapper around a single orderInfo string, which its accessors store and return
 * unchanged.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class AliOrder implements Serializable {
	private String orderInfo;

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
}
