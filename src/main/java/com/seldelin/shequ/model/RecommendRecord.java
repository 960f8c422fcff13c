/*
 * Two ints, num and numOk, each 0 until set; nothing here keeps numOk at or below num.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RecommendRecord implements Serializable {
	private int num;
	private int numOk;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getNumOk() {
		return numOk;
	}

	public void setNumOk(int numOk) {
		this.numOk = numOk;
	}
}
