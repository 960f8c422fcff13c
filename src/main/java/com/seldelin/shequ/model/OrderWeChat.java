/*
 * Serializable bean of seven strings, appid, order_sn, mch_id, prepay_id, nonce_str, time and
 * sign, named with snake_case keys as they stand and held without checks.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class OrderWeChat implements Serializable {
	private String appid;
	private String order_sn;
	private String mch_id;
	private String prepay_id;
	private String nonce_str;
	/**
	 * time is a string, not a number, so it keeps whatever digits or format the source sent.
	 */
	private String time;
	/**
	 * sign, like nonce_str, is an opaque string here; nothing in this class builds or checks it,
	 * and setting another field leaves it unchanged.
	 */
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
