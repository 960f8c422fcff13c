/*
 * Serializable bean for a payable company, holding its real name, a code string and an app name,
 * with plain accessors and no checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class LifePayCompany implements Serializable {
	private String realName;
	private String code;
	private String appName;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
