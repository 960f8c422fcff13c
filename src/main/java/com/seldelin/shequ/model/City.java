/*
 * Serializable city entry made of a name (sname) and an id; the id is a string, not a number.
 */
package com.seldelin.shequ.model;

import java.io.Serializable;

public class City implements Serializable {
	private String sname;
	private String id;

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
