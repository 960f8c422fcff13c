/*
 * Serializable pair of telephone and verificationCode strings, each null until set.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RegisterCheckEntity implements Serializable {
	private String telephone;
	/**
	 * verificationCode is a string, so leading zeros such as in "0123" survive.
	 */
	private String verificationCode;

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
