package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * State of one payment tile: id 1 electric, 2 gas, 3 house, 4 phone, 5 returnee, 6 water; tips is
 * shown under the tile and enable tells whether it may be opened.
 */
public class PaymentStatus implements Serializable {
	private int id;
	private String tips;
	/**
	 * enable is false until set, so an entry built without it reads as not openable; an unset id
	 * is 0 and names no tile.
	 */
	private boolean enable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
