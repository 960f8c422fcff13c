/*
 * Serializable bean for a house record: group name and group id, building, picture, its own id,
 * pname, ptel and content, each reached through a plain getter and setter. HeXinCard holds one of
 * these by reference. The id and groupid are independent fields, and no method checks one against
 * the other.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class House implements Serializable {
	private String groupname;
	private String building;
	private String picture;
	private int id;
	private int groupid;
	private String pname;
	private String ptel;
	private String content;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getPtel() {
		return ptel;
	}

	public void setPtel(String ptel) {
		this.ptel = ptel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
