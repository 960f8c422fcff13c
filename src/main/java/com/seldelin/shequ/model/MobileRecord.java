/*
 * Serializable holder for one mobileNum string, which stays null until setMobileNum is called;
 * nothing checks its format.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class MobileRecord implements Serializable {
	private String mobileNum;

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}
}
