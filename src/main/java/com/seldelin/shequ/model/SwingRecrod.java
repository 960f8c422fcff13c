/*
 * One past draw record: the date and the winning result, both plain strings kept as set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class SwingRecrod implements Serializable {
	private String date;
	private String winningresult;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWinningresult() {
		return winningresult;
	}

	public void setWinningresult(String winningresult) {
		this.winningresult = winningresult;
	}
}
