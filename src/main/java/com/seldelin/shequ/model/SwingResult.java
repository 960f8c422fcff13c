package com.seldelin.shequ.model;

import java.io.Serializable;

public class SwingResult implements Serializable {
	private float totalMoney;

	public float getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(float totalMoney) {
		this.totalMoney = totalMoney;
	}
}
