/*
 * Serializable contact of a name and a mobile number. The number is a string, so leading zeros and
 * symbols are kept.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class ContactBean implements Serializable {
	private String name;
	private String mobileNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
}
