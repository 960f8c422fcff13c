package com.seldelin.shequ.model;

import java.io.Serializable;

/**
 * Login/registration reply: accountType 1 carries a personal user, 3 a business user, 2 a property
 * account with neither.
 */
public class UserFactory implements Serializable {
	private int accountType;
	/**
	 * Following the accountType rule above, at most one of user and userBusiness is expected to be
	 * filled. Read the one that matches accountType.
	 */
	private User user;
	private UserBusiness userBusiness;

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public UserBusiness getUserBusiness() {
		return userBusiness;
	}

	public void setUserBusiness(UserBusiness userBusiness) {
		this.userBusiness = userBusiness;
	}
}
