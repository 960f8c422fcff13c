package com.seldelin.shequ.model;

import java.io.Serializable;
import java.util.List;

public class UserBusiness implements Serializable {
	private String account;
	private String imges;
	private String name;
	private String business_scope;
	private String telephone;
	private String address;
	private String desc;
	private List<String> mark;
	private int userid;
	private boolean online;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getImges() {
		return imges;
	}

	public void setImges(String imges) {
		this.imges = imges;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBusiness_scope() {
		return business_scope;
	}

	public void setBusiness_scope(String business_scope) {
		this.business_scope = business_scope;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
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

	public List<String> getMark() {
		return mark;
	}

	public void setMark(List<String> mark) {
		this.mark = mark;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}
}
