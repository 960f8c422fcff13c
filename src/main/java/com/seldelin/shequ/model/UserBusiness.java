/*
 * Extends User with a merchant's own details, an image string, business scope, address,
 * description and a list of integer marks, so one object carries the shared account fields too.
 */
package com.seldelin.shequ.model;

import java.util.List;

/**
 * A business (merchant) account; the account, id and online state come from User.
 */
public class UserBusiness extends User {
	private String imges;
	private String business_scope;
	private String address;
	private String desc;
	/**
	 * Stored as passed, so later changes to the caller's list show through here.
	 */
	private List<Integer> mark;

	public String getImges() {
		return imges;
	}

	public void setImges(String imges) {
		this.imges = imges;
	}

	public String getBusiness_scope() {
		return business_scope;
	}

	public void setBusiness_scope(String business_scope) {
		this.business_scope = business_scope;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<Integer> getMark() {
		return mark;
	}

	public void setMark(List<Integer> mark) {
		this.mark = mark;
	}
}
