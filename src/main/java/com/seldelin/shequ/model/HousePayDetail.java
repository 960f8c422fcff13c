package com.seldelin.shequ.model;

import java.io.Serializable;

public class HousePayDetail implements Serializable {
	private String create_time;
	private String totalDebts;
	private boolean payed;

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

	public boolean isPayed() {
		return payed;
	}

	public void setPayed(boolean payed) {
		this.payed = payed;
	}
}
