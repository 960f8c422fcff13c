package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * One record of a utility payment or a mobile top-up: what was paid, for which account or number,
 * how much, when, and its state as text.
 */
public class LifeHistory implements Serializable {
	/**
	 * Every field is a String, so money and create_time are text and are not parsed or checked
	 * here.
	 */
	private String title;
	private String billkey;
	/**
	 * Text amounts sort as strings: "10.00" comes before "9.00".
	 */
	private String money;
	private String create_time;
	private String status;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBillkey() {
		return billkey;
	}

	public void setBillkey(String billkey) {
		this.billkey = billkey;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
