/*
 * Serializable card account snapshot: a school id, a card number string, the holder's name and two
 * separate balances.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class CampusOrder implements Serializable {
	private int schoolId;
	private String cardNumber;
	/**
	 * Balances are doubles, so an amount such as 0.1 is not stored exactly. Both default to 0.0,
	 * and no relation between onlineBalance and campusBalance is kept here.
	 */
	private double onlineBalance;
	private double campusBalance;
	private String name;

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public double getOnlineBalance() {
		return onlineBalance;
	}

	public void setOnlineBalance(double onlineBalance) {
		this.onlineBalance = onlineBalance;
	}

	public double getCampusBalance() {
		return campusBalance;
	}

	public void setCampusBalance(double campusBalance) {
		this.campusBalance = campusBalance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
