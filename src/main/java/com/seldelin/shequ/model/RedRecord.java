/*
 * Holds an int redennums and a double redenamt, both 0 until set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RedRecord implements Serializable {
	private int redennums;
	/**
	 * redenamt is a double while RedRecordItem uses float money, so adding items into it widens
	 * each float first.
	 */
	private double redenamt;

	public int getRedennums() {
		return redennums;
	}

	public void setRedennums(int redennums) {
		this.redennums = redennums;
	}

	public double getRedenamt() {
		return redenamt;
	}

	public void setRedenamt(double redenamt) {
		this.redenamt = redenamt;
	}
}
