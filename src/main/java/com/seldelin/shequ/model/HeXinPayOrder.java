package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * Order made by orderpay/order for a life bill, paid afterwards with a card at
 * orderpay/newOrderpay under its orderNumber.
 */
public class HeXinPayOrder implements Serializable {
	private String orderNumber;
	/**
	 * money stays the server's string, so any arithmetic on the amount must parse it first.
	 * payName is display text.
	 */
	private String money;
	private String payName;

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}
}
