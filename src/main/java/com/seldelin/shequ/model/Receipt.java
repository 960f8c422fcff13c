/*
 * Serializable bean with an int money, a list of ReceiptType, a name, create_time as a long, an
 * int inboxtype, an address and an email.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class Receipt implements Serializable {
	/**
	 * money is an int here while ReceiptCommit keeps a long, so values above 2147483647 fit only
	 * the latter.
	 */
	private int money;
	private List<ReceiptType> type;
	private String name;
	/**
	 * create_time is a long number, unlike the string times in other beans; this class fixes no
	 * unit for it.
	 */
	private long create_time;
	private int inboxtype;
	private String address;
	private String email;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public List<ReceiptType> getType() {
		return type;
	}

	public void setType(List<ReceiptType> type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public int getInboxtype() {
		return inboxtype;
	}

	public void setInboxtype(int inboxtype) {
		this.inboxtype = inboxtype;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
