package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * Pay code from electronic/voucher for one card: voucher is the content of the QR code and bar
 * code that a shop scans.
 */
public class NonCardCode implements Serializable {
	/**
	 * Null until set, so a code can only be drawn after setVoucher.
	 */
	private String voucher;

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
}
