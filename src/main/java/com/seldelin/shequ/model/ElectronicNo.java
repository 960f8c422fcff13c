/*
 * Serializable holder of a single int able, which defaults to 0 until set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ElectronicNo implements Serializable {
	private int able;

	public int getAble() {
		return able;
	}

	public void setAble(int able) {
		this.able = able;
	}
}
