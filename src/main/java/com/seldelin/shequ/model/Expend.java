/*
 * Serializable spending record: a card number, a merchant name, an int dtype, an amount and a
 * time. The money amount is a string, so sums or comparisons need parsing first, and the dtype
 * codes are not interpreted here.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Expend implements Serializable {
	private String cardNumber;
	private String merchantName;
	private int dtype;
	private String money;
	private String time;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public int getDtype() {
		return dtype;
	}

	public void setDtype(int dtype) {
		this.dtype = dtype;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
