/*
 * Serializable bean for a payment item: a card id, a remark, a name, an integer id and a double
 * balance, read and written through plain accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HousePay implements Serializable {
	private String card_id;
	private String remark;
	private String name;
	private int id;
	/**
	 * A double, whereas GasCard keeps its balance as an int and HeXinCard as a float, so moving
	 * values between these beans needs conversion.
	 */
	private double balance;

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}
}
