/*
 * Serializable bean of four strings, address, companyMobile, companyOpeningBank and
 * companyAccount, each null until set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class Recepit_C_MoreBean implements Serializable {
	private String address;
	private String companyMobile;
	private String companyOpeningBank;
	/**
	 * companyAccount is a string, so leading zeros and digits beyond long range are kept as
	 * written: "0012" stays "0012".
	 */
	private String companyAccount;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyMobile() {
		return companyMobile;
	}

	public void setCompanyMobile(String companyMobile) {
		this.companyMobile = companyMobile;
	}

	public String getCompanyOpeningBank() {
		return companyOpeningBank;
	}

	public void setCompanyOpeningBank(String companyOpeningBank) {
		this.companyOpeningBank = companyOpeningBank;
	}

	public String getCompanyAccount() {
		return companyAccount;
	}

	public void setCompanyAccount(String companyAccount) {
		this.companyAccount = companyAccount;
	}
}
