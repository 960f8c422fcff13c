/*
 * Plain serializable bean for a pay result: order number, merchant name, amount, card number and
 * pay time as strings, plus an int status. Accessors only, with no checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * Results of the socket's free_card_payment_notice, sent once a shop has taken a pay code:
 * status 1 is paid, any other value failed.
 */
public class NonCardPayResult implements Serializable {
	private String orderNo;
	private String merchantName;
	/**
	 * amount is kept as text, so any arithmetic on it needs parsing first and fails on a
	 * non-numeric value.
	 */
	private String amount;
	private String cardNo;
	/**
	 * status reads 0 when the source omits it, which under the rule above counts as not paid.
	 */
	private int status;
	/**
	 * payTime is text with no format enforced here, so sorting it as a string only works if every
	 * value uses the same layout.
	 */
	private String payTime;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
