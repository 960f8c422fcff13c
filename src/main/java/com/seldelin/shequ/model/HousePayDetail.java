/*
 * Serializable bean for one billing entry: its creation time and total debts as strings, plus an
 * int payment status.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HousePayDetail implements Serializable {
	private String create_time;
	private String totalDebts;
	// A status code, not a flag: 1 paid, 0 unpaid, 2 in progress (see PayDetailAdapter).
	private int payed;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getTotalDebts() {
		return totalDebts;
	}

	public void setTotalDebts(String totalDebts) {
		this.totalDebts = totalDebts;
	}

	/**
	 * Named like a boolean getter but returns the int code, so callers compare it against the
	 * codes instead of testing it for truth.
	 */
	public int isPayed() {
		return payed;
	}

	public void setPayed(int payed) {
		this.payed = payed;
	}
}
