/*
 * Serializable pair of userName and idNo strings, each null until set; no format check is applied
 * to idNo.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class RealNameInfoBean implements Serializable {
	private String userName;
	private String idNo;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
}
