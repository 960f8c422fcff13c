/*
 * Serializable holder of one float total, set and read through its single getter and setter pair.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class AccountAmountBean implements Serializable {
	private float totalAccount;

	public float getTotalAccount() {
		return totalAccount;
	}

	public void setTotalAccount(float totalAccount) {
		this.totalAccount = totalAccount;
	}
}
