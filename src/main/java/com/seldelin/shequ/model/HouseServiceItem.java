/*
 * Serializable bean for one service entry with a name, remarks and an integer id, all exposed
 * through plain accessors.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class HouseServiceItem implements Serializable {
	private String name;
	private String remarks;
	private int id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
