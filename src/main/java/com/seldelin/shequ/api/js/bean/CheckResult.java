package com.seldelin.shequ.api.js.bean;

/**
 * The server's answer to a web page's check request; results carries the openId of the page's app.
 */
public class CheckResult {
	private int success;
	private String msg;
	private int code;
	private Results results;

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

	public Results getResults() {
		return results;
	}

	public void setResults(Results results) {
		this.results = results;
	}

	public static class Results {
		private String openId;

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}
	}
}
