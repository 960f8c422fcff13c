/*
 * Gives a page its user under results, beside the envelope's success, msg and code.
 * UserPhone.Phone extends User and adds tel.
 */
package com.seldelin.shequ.api.js.bean;

/**
 * What a web page gets back for getAppUserInfo, in the server's envelope.
 */
public class UserInfo extends Envelope {
	private User results;

	public User getResults() {
		return results;
	}

	public void setResults(User results) {
		this.results = results;
	}

	/**
	 * Being static, User can be created by a JSON parser without an outer instance and can be
	 * subclassed by UserPhone.Phone.
	 */
	public static class User {
		private String logo;
		private String nickName;
		private String openId;
		private int status;
		private String userName;
		private int userId;

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getOpenId() {
			return openId;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}
	}
}
