/*
 * Serializable bean of four strings: balance, money, cardnumber and orderid.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Returnee implements Serializable {
	/**
	 * balance and money are text, so comparing them as numbers needs parsing; as text, "9.5" sorts
	 * after "10".
	 */
	private String balance;
	private String money;
	/**
	 * cardnumber is a string, so its leading zeros are kept.
	 */
	private String cardnumber;
	private String orderid;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCardnumber() {
		return cardnumber;
	}

	public void setCardnumber(String cardnumber) {
		this.cardnumber = cardnumber;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
