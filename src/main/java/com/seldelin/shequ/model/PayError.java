package com.seldelin.shequ.model;

import java.util.List;

/**
 * A failed payment as paycost/balanceDetails answers it: why it failed and the fees left unpaid.
 */
public class PayError {
	private String reason;
	/**
	 * list is null, not empty, until set; the class is not Serializable.
	 */
	private List<HousePay> list;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public List<HousePay> getList() {
		return list;
	}

	public void setList(List<HousePay> list) {
		this.list = list;
	}
}
