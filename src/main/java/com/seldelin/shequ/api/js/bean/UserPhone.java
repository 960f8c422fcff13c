package com.seldelin.shequ.api.js.bean;

/**
 * What a web page gets back for getAppUserPhone, in the server's envelope.
 */
public class UserPhone extends Envelope {
	private Phone results;

	public Phone getResults() {
		return results;
	}

	public void setResults(Phone results) {
		this.results = results;
	}

	/** The page's user of getAppUserInfo, with the phone number. */
	public static class Phone extends UserInfo.User {
		/**
		 * The only field beyond getAppUserInfo's user; it stays null when absent.
		 */
		private String tel;

		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}
	}
}
