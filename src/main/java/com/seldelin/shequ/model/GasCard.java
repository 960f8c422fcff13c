/*
 * Serializable bean carrying a card record: two string identifiers, an integer balance, a remark
 * and the isbuck flag, each exposed by a getter and setter with no checks or derived values.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class GasCard implements Serializable {
	private boolean isbuck;
	private String card_id;
	private String id;
	/**
	 * Kept as an int, so a balance with a fractional part cannot be held here.
	 */
	private int balance;
	private String remark;

	public boolean isIsbuck() {
		return isbuck;
	}

	public void setIsbuck(boolean isbuck) {
		this.isbuck = isbuck;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
