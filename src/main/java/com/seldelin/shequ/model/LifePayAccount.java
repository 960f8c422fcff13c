/*
 * Serializable bean for a saved utility account: a nickname, a payee name, payNum, payName, an
 * integer id, a float money amount and a text status, all exposed through plain accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class LifePayAccount implements Serializable {
	private String accountNickName;
	/**
	 * A float, so decimal amounts such as 0.1 are held only approximately, and sums of several
	 * amounts can drift.
	 */
	private float money;
	private String payeeName;
	private String payNum;
	private String payName;
	private int id;
	/**
	 * The status is text, unlike the int codes used by HousePayDetail.
	 */
	private String status;

	public String getAccountNickName() {
		return accountNickName;
	}

	public void setAccountNickName(String accountNickName) {
		this.accountNickName = accountNickName;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayNum() {
		return payNum;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
