package com.seldelin.shequ.model;

import java.io.Serializable;

public class Wallet implements Serializable {
	/**
	 * An int, so this profit is held in whole units with no fraction, unlike the float balance.
	 */
	private int newTotalProfit;
	// Sum of the card balances, answered by wallet/balancetotal for the wallet screen.
	private float balance;

	public int getNewTotalProfit() {
		return newTotalProfit;
	}

	public void setNewTotalProfit(int newTotalProfit) {
		this.newTotalProfit = newTotalProfit;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}
}
