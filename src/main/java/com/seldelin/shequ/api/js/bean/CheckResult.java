package com.seldelin.shequ.api.js.bean;

/**
 * The server's answer to a web page's check request; results carries the openId of the page's app.
 */
public class CheckResult extends Envelope {
	private Results results;

	public Results getResults() {
		return results;
	}

	public void setResults(Results results) {
		this.results = results;
	}

	/**
	 * openId is the only value read from this answer's results.
	 */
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
