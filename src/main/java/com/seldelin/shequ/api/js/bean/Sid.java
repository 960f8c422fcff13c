package com.seldelin.shequ.api.js.bean;

import java.io.Serializable;

public class Sid implements Serializable {
	private int success;
	private String msg;
	private String code;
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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public SidResult getResults() {
		return results;
	}

	public void setResults(SidResult results) {
		this.results = results;
	}

	public static class SidResult implements Serializable {
		private String sid;

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
	}
}
