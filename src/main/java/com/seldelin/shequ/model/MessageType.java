/*
 * Serializable bean holding two ints, counts and num, each with a plain getter and setter.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class MessageType implements Serializable {
	private int counts;
	private int num;

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
