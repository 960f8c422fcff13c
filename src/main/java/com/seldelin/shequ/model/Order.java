/*
 * Serializable order holder of four strings, money, order_sn, telephone and tn, stored without
 * checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Order implements Serializable {
	/**
	 * money is a String, so the sender's exact digits are kept; it must be parsed before any sum
	 * or comparison.
	 */
	private String money;
	private String order_sn;
	private String telephone;
	/**
	 * tn is an opaque string here; nothing in this class builds or reads it.
	 */
	private String tn;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
