/*
 * Serializable record of one card event, with name, time and address strings, an int num and an
 * int state whose codes are not interpreted here.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class CardRecord implements Serializable {
	private String name;
	/**
	 * time is plain text, so sorting records by it depends on how that text is formatted.
	 */
	private String time;
	private int num;
	private String address;
	private int state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
