package com.seldelin.shequ.model;

/**
 * Where a mobile number is registered: its province and its operator.
 */
public class MobileAddress {
	/**
	 * Unlike most models here, this class does not implement Serializable.
	 */
	private String province;
	private String operator;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
