/*
 * Holds a list of PaymentStatus tiles, each with its id, tips and enable flag, and an advertising
 * string.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class PaymentVO implements Serializable {
	/**
	 * The list is kept by reference and is null when the source gives none.
	 */
	private List<PaymentStatus> convenience;
	private String advertising;

	public List<PaymentStatus> getConvenience() {
		return convenience;
	}

	public void setConvenience(List<PaymentStatus> convenience) {
		this.convenience = convenience;
	}

	public String getAdvertising() {
		return advertising;
	}

	public void setAdvertising(String advertising) {
		this.advertising = advertising;
	}
}
