package com.seldelin.shequ.api.js.bean;

/**
 * What a web page gets back for getAppUserSid, in the server's envelope.
 */
public class Sid {
	private int success;
	private String msg;
	private int code;
	private SidResult results;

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

	public SidResult getResults() {
		return results;
	}

	public void setResults(SidResult results) {
		this.results = results;
	}

	public static class SidResult {
		private String sid;
		private String openId;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}
	}
}
