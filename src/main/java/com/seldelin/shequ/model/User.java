/*
 * Holds the signed-in user's profile and account state in one serializable bean: identity (userid,
 * sid, account, accountType), phone and names, two image strings, a money total kept as text, and
 * int flags for binding and password setup. It also keeps lists of cards and houses next to a
 * single main card and a chosen house. The setters store each of these independently, so nothing
 * here keeps the chosen card or house inside its list. UserBusiness extends this class with
 * merchant fields.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user. online is false for the empty User that stands for "nobody signed in"; the
 * account controllers set it when a login, registration or refresh hands them a user.
 */
public class User implements Serializable {
	private int userid;
	private String sid;
	private String account;
	private int accountType;
	private String telephone;
	private String name;
	private String byName;
	private String identify;
	/**
	 * userImg and userAvatar are separate strings; setting one never fills the other.
	 */
	private String userImg;
	private String userAvatar;
	/**
	 * Kept as a String, not a number, so any sum or comparison needs the caller to parse it first.
	 */
	private String allMoney;
	private boolean online;
	/**
	 * These three flags are ints rather than booleans, and the class gives no meaning to
	 * particular values; each reads 0 until set.
	 */
	private int isBind;
	private int isSetPwd;
	private int isSetUnifiedPassword;
	private List<HeXinCard> cards;
	/**
	 * Set apart from cards: nothing here requires it to be one of that list's entries or updates
	 * it when cards changes.
	 */
	private HeXinCard mianCardInfo;
	private List<House> houses;
	/**
	 * Chosen separately from houses; replacing the houses list leaves this value as it was.
	 */
	private House chooseHouse;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public String getIdentify() {
		return identify;
	}

	public void setIdentify(String identify) {
		this.identify = identify;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getAllMoney() {
		return allMoney;
	}

	public void setAllMoney(String allMoney) {
		this.allMoney = allMoney;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getIsBind() {
		return isBind;
	}

	public void setIsBind(int isBind) {
		this.isBind = isBind;
	}

	public int getIsSetPwd() {
		return isSetPwd;
	}

	public void setIsSetPwd(int isSetPwd) {
		this.isSetPwd = isSetPwd;
	}

	public int getIsSetUnifiedPassword() {
		return isSetUnifiedPassword;
	}

	public void setIsSetUnifiedPassword(int isSetUnifiedPassword) {
		this.isSetUnifiedPassword = isSetUnifiedPassword;
	}

	public List<HeXinCard> getCards() {
		return cards;
	}

	public void setCards(List<HeXinCard> cards) {
		this.cards = cards;
	}

	public HeXinCard getMianCardInfo() {
		return mianCardInfo;
	}

	public void setMianCardInfo(HeXinCard mianCardInfo) {
		this.mianCardInfo = mianCardInfo;
	}

	public List<House> getHouses() {
		return houses;
	}

	public void setHouses(List<House> houses) {
		this.houses = houses;
	}

	public House getChooseHouse() {
		return chooseHouse;
	}

	public void setChooseHouse(House chooseHouse) {
		this.chooseHouse = chooseHouse;
	}
}
