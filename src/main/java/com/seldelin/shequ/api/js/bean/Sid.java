package com.seldelin.shequ.api.js.bean;

/**
 * What a web page gets back for getAppUserSid, in the server's envelope.
 */
public class Sid extends Envelope {
	private SidResult results;

	public SidResult getResults() {
		return results;
	}

	public void setResults(SidResult results) {
		this.results = results;
	}

	/**
	 * sid and openId arrive together in one results object; openId has the same name as in
	 * CheckResult.
	 */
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
