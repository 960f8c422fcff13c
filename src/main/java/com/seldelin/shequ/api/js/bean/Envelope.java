package com.seldelin.shequ.api.js.bean;

/**
 * The server's envelope that the web pages' answers share: success (1 or 0), msg and code; each
 * answer adds its own results.
 */
public class Envelope {
	/**
	 * Stays 0, which reads as failure, when the answer has no success field.
	 */
	private int success;
	private String msg;
	private int code;

	public int getSuccess() {
		return success;
	}

	public void setSuccess(int success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
