/*
 * Serializable bean wrapping a single mobile string with its getter and setter.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class MobileBean implements Serializable {
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
