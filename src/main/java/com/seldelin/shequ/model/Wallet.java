package com.seldelin.shequ.model;

import java.io.Serializable;

public class Wallet implements Serializable {
	private int newTotalProfit;

	public int getNewTotalProfit() {
		return newTotalProfit;
	}

	public void setNewTotalProfit(int newTotalProfit) {
		this.newTotalProfit = newTotalProfit;
	}
}
