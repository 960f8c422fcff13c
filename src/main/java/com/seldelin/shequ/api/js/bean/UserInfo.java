package com.seldelin.shequ.api.js.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private int success;
	private String msg;
	private String code;
	private User results;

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

	public User getResults() {
		return results;
	}

	public void setResults(User results) {
		this.results = results;
	}

	public static class User implements Serializable {
		private String logo;
		private String nickName;
		private int status;
		private String userName;
		private int userId;
		private int isBind;
		private boolean online;
		private String telephone;
		private String userAvatar;
		private String byName;
		private String name;
		private String userid;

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

		public int getIsBind() {
			return isBind;
		}

		public void setIsBind(int isBind) {
			this.isBind = isBind;
		}

		public boolean isOnline() {
			return online;
		}

		public void setOnline(boolean online) {
			this.online = online;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getUserAvatar() {
			return userAvatar;
		}

		public void setUserAvatar(String userAvatar) {
			this.userAvatar = userAvatar;
		}

		public String getByName() {
			return byName;
		}

		public void setByName(String byName) {
			this.byName = byName;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}
	}
}
